package com.syrino.android.ui.components

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.syrino.android.R

/**
 * The adapter behind a [DropdownComponent]: one line of text an entry, written by the
 * component's data renderer and coloured for its style. It shows [entries] as they are, so the
 * model's own list can be changed and the adapter notified.
 */
class DropdownComponentAdapter<T>(
    private val component: DropdownComponent<T>,
    context: Context,
    entries: List<T>
) : ArrayAdapter<T>(context, 0, entries)
{
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView, parent, position, 0)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        bind(convertView, parent, position, DROPDOWN_VERTICAL_PADDING_DP)

    private fun bind(convertView: View?, parent: ViewGroup, position: Int, verticalPaddingDp: Int): View
    {
        val context = parent.context
        val view = convertView as? TextView ?: TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextAppearance(R.style.TextStyle3_Regular)
        }
        val horizontal = dpToPx(context, HORIZONTAL_PADDING_DP)
        val vertical = dpToPx(context, verticalPaddingDp)
        view.setPadding(horizontal, vertical, horizontal, vertical)
        view.setTextColor(component.textColor(context))
        view.text = getItem(position)?.let { component.renderItem(context, it) }.orEmpty()
        return view
    }

    private companion object
    {
        const val HORIZONTAL_PADDING_DP = 12
        const val DROPDOWN_VERTICAL_PADDING_DP = 12
    }
}
