package com.syrino.android.extensions

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.syrino.android.app.models.colors.MNColor

/**
 * Paints icons and backgrounds with colours resolved against the view's own context, so the
 * colours follow its theme (dark or light).
 */
object ColorPainter
{
    /** Tints an image with a colour resource. */
    @JvmStatic
    fun paint(imageView: ImageView, @ColorRes colorRes: Int)
    {
        imageView.setColorFilter(ContextCompat.getColor(imageView.context, colorRes))
    }

    /** Tints an image with an [MNColor]. */
    @JvmStatic
    fun paintColor(imageView: ImageView, color: MNColor)
    {
        imageView.setColorFilter(color.get(imageView.context))
    }

    /**
     * Colours the view's current background, keeping its shape (rounded corners, stroke); a view
     * with no background gets a plain colour fill.
     */
    @JvmStatic
    fun paintBackground(view: View, @ColorRes colorRes: Int)
    {
        @ColorInt val color = ContextCompat.getColor(view.context, colorRes)
        // Drawables from resources share their state, so each is mutated before it is changed,
        // or every view using that resource would change colour too.
        when (val background = view.background?.mutate())
        {
            null -> view.setBackgroundColor(color)
            is GradientDrawable -> background.setColor(color)
            is ColorDrawable -> background.color = color
            else -> DrawableCompat.setTint(background, color)
        }
    }

    /**
     * Sets the stroke of the view's current background. Only shape backgrounds have a stroke, so
     * the background has to be set first; any other background is left as it is.
     */
    @JvmStatic
    fun paintBackgroundStroke(view: View, @DimenRes widthRes: Int, @ColorRes colorRes: Int)
    {
        val background = view.background?.mutate() as? GradientDrawable ?: return
        background.setStroke(
            view.resources.getDimensionPixelSize(widthRes),
            ContextCompat.getColor(view.context, colorRes)
        )
    }
}
