package com.syrino.android.features.content.shared

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The bar at the foot of a chat or a post where a member writes a message or comment: a line
 * saying what is being written (a reply, an edit) with Cancel, the text field that edits the
 * model's draft, and the send button. Sending is offered once the draft has content and the bar is
 * not busy.
 */
class ComposerBarComponent(model: ComposerBarModel = ComposerBarModel()) :
    BaseComponent<ComposerBarComponent, ComposerBarModel>(model)
{
    private lateinit var contextRow: View
    private lateinit var contextText: TextView
    private lateinit var gif: TextView
    private lateinit var field: EditText
    private lateinit var cancel: TextView
    private lateinit var commit: Button

    /** Built in code. */
    override fun getLayoutResource(): Int = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        contextText = TextView(context)
        cancel = TextView(context).apply {
            setText(R.string.cancel)
            setOnClickListener { model.onCancel?.run() }
        }
        contextRow = LinearLayout(context).apply {
            addView(contextText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(cancel)
        }
        // A GIF is picked for the bar's screen, which armed itself in onAttachGifClick to take it.
        gif = TextView(context).apply {
            setText(R.string.gif)
            setOnClickListener { model.onAttachGifClick?.run(); FragmentNavigator.showFragmentForResult(GifPickerPopup()) }
        }
        field = EditText(context)
        commit = Button(context)
        val row = LinearLayout(context).apply {
            addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(commit)
            addView(gif)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(contextRow)
            addView(row)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View)
    {
        field.doAfterTextChanged { text ->
            val draft = model.draft
            if (draft.text == text.toString()) return@doAfterTextChanged
            draft.updateContent(text.toString())
            model.onTyping?.run()
            commit.isEnabled = !model.isBusy && draft.hasContent()
        }
        // A member who may not write here (not in the space) is asked to join instead.
        field.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_DOWN && model.onTouch?.run() == true }
        commit.setOnClickListener {
            if (model.draft.hasContent()) model.onCommitClick?.run()
        }
    }

    override fun onRenderLayout()
    {
        commit.setText(model.commitButtonTextRes)
        commit.setCompoundDrawablesWithIntrinsicBounds(model.commitIconRes, 0, 0, 0)
    }

    override fun onPopulateView()
    {
        val draft = model.draft
        contextRow.visible(model.contextText != MNString.EMPTY)
        gif.visible(model.onAttachGifClick != null)
        contextText.text = model.contextText.get(viewContext)
        // Plain texts in the main text colour; on a dark page (the legacy chat's) in dark mode they turn light.
        val textColor = (if (model.contrastStyle == ContrastStyle.DARK) MNColor.chatPageTextColor else MNColor.textPrimaryColor).get(viewContext)
        listOf(contextText, cancel, gif, field).forEach { it.setTextColor(textColor) }
        field.hint = model.hintText.get(viewContext)
        // The draft changes under the field when a send empties it or a suggestion fills it.
        if (field.text.toString() != draft.text) field.setText(draft.text)
        commit.isEnabled = !model.isBusy && draft.hasContent()
    }

    /** Puts the cursor in the text field and shows the keyboard. */
    @JvmOverloads
    fun focus(showKeyboard: Boolean = true)
    {
        if (!hasRootView()) return
        field.requestFocus()
        if (showKeyboard) AppUtil.showKeyboard(field)
    }

    fun clearFocus()
    {
        if (hasRootView()) field.clearFocus()
        AppUtil.hideKeyboard()
    }

    companion object
}
