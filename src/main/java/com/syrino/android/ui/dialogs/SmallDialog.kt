package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString

/**
 * The app's small alert: a white card in the middle of the screen with an optional title and
 * subtitle, a list of actions (one a row, as in a menu) and gutter buttons along its bottom (as in
 * "Cancel  Block"). Tapping an action or a gutter button runs that entry's action and closes the
 * dialog; tapping outside closes it without running anything, unless that was turned off.
 *
 * It is filled through [SmallDialogBuilder]. Its content lives in memory only (the actions are
 * lambdas and screens), so a dialog re-created by the system closes itself.
 */
class SmallDialog : MBDialog()
{
    /** One action row or gutter button: its [title], what it runs, and whether it stands out. */
    internal class Entry(val title: MNString, val action: MNAction?, val isEmphasized: Boolean)

    private var title: MNString? = null
    private var subtitle: MNString? = null
    private val actions = ArrayList<Entry>()
    private val gutters = ArrayList<Entry>()
    private var cancelIfGutterEmpty = false
    private var autoDismissOnOutsideClick = true

    internal fun setTitle(text: MNString?)
    {
        title = text
    }

    internal fun setSubtitle(text: MNString?)
    {
        subtitle = text
    }

    internal fun addActionEntry(entry: Entry)
    {
        actions.add(entry)
    }

    internal fun addGutterEntry(entry: Entry)
    {
        gutters.add(entry)
    }

    internal fun setCancelIfGutterEmpty(cancel: Boolean)
    {
        cancelIfGutterEmpty = cancel
    }

    internal fun setAutoDismissOnOutsideClick(dismiss: Boolean)
    {
        autoDismissOnOutsideClick = dismiss
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Without outside dismissal the alert is modal: back does not close it either, so it closes
        // only through one of its own entries.
        isCancelable = autoDismissOnOutsideClick
        val dialog = Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
        dialog.setCanceledOnTouchOutside(autoDismissOnOutsideClick)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val res = context.resources
        val padding = res.getDimensionPixelSize(R.dimen.dialogs_small_padding)

        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, padding, 0, padding / 2)
            minimumWidth = res.getDimensionPixelSize(R.dimen.dialogs_small_min_width)
            background = GradientDrawable().apply {
                cornerRadius = res.getDimension(R.dimen.dialogs_small_corner_radius)
                setColor(ContextCompat.getColor(context, R.color.white))
            }
        }

        title?.let { text ->
            card.addView(textView(context, text.get(context), R.style.TextStyle2_Bold, R.color.grey_1).apply {
                setPadding(padding, 0, padding, padding / 2)
            })
        }
        subtitle?.let { text ->
            card.addView(textView(context, text.get(context), R.style.TextStyle3_Regular, R.color.grey_3).apply {
                setPadding(padding, 0, padding, padding / 2)
            })
        }

        if (actions.isNotEmpty())
        {
            val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            for (entry in actions)
            {
                val style = if (entry.isEmphasized) R.style.TextStyle3_Bold else R.style.TextStyle3_Regular
                rows.addView(entryView(context, entry, style, R.color.grey_1).apply {
                    setPadding(padding, padding / 2, padding, padding / 2)
                    minHeight = res.getDimensionPixelSize(R.dimen.dialogs_small_row_height)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                })
            }
            // A long menu scrolls inside the card instead of pushing the card off the screen.
            card.addView(ScrollView(context).apply { addView(rows) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }

        val gutterEntries = if (gutters.isEmpty() && cancelIfGutterEmpty)
        {
            listOf(Entry(MNString.fromStringRes(R.string.cancel), null, false))
        }
        else gutters
        if (gutterEntries.isNotEmpty())
        {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                setPadding(padding / 2, padding / 2, padding / 2, 0)
            }
            for (entry in gutterEntries)
            {
                // The last (or an emphasised) gutter is the one the alert is about, in the app's
                // colour; the others (Cancel, No) are grey.
                val isMain = entry.isEmphasized || entry === gutterEntries.last()
                row.addView(entryView(context, entry, R.style.TextStyle3_Bold, if (isMain) R.color.app_main_color else R.color.grey_3).apply {
                    setPadding(padding / 2, padding / 2, padding / 2, padding / 2)
                    minHeight = res.getDimensionPixelSize(R.dimen.dialogs_small_row_height)
                    gravity = Gravity.CENTER
                })
            }
            card.addView(row)
        }
        return card
    }

    override fun onStart()
    {
        super.onStart()
        // The card takes most of a phone's width, and no more than a readable width on tablets.
        val window = dialog?.window ?: return
        val res = resources
        val available = res.displayMetrics.widthPixels - 2 * res.getDimensionPixelSize(R.dimen.dialogs_small_margin)
        val width = available.coerceAtMost(res.getDimensionPixelSize(R.dimen.dialogs_small_max_width))
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun textView(context: Context, text: String, style: Int, color: Int) = TextView(context).apply {
        setTextAppearance(style)
        setTextColor(ContextCompat.getColor(context, color))
        this.text = text
    }

    private fun entryView(context: Context, entry: Entry, style: Int, color: Int) =
        textView(context, entry.title.get(context), style, color).apply {
            val ripple = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)
            if (ripple.resourceId != 0) setBackgroundResource(ripple.resourceId)
            isClickable = true
            setOnClickListener { onEntryClicked(entry) }
        }

    private fun onEntryClicked(entry: Entry)
    {
        // The action runs first, so a return intent it sets reaches the dismiss listeners.
        try
        {
            entry.action?.run()
        }
        finally
        {
            dismissSafely()
        }
    }
}
