package com.syrino.android.ui.components.todo.base

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import com.syrino.android.app.models.colors.MNColor

/**
 * A pill-shaped badge look: the view gets a fully rounded background in [backgroundColor] and,
 * when it shows text, the text takes [textColor].
 */
class RoundedTextViewStyle(
    val backgroundColor: MNColor,
    val textColor: MNColor
)
{
    fun apply(view: View)
    {
        val context = view.context
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A radius far larger than any badge is clamped to half its height, which rounds the
            // ends fully whatever size the badge ends up with.
            cornerRadius = PILL_RADIUS_DP * context.resources.displayMetrics.density
            setColor(backgroundColor.get(context))
        }
        if (view is TextView)
            view.setTextColor(textColor.get(context))
    }

    private companion object
    {
        const val PILL_RADIUS_DP = 1000f
    }
}
