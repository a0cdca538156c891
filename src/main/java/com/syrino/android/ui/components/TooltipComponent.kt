/*
 * Turns a TooltipModel into views: the close button is wired once to model.dismiss, onRenderLayout
 * sets the colours and the pointer, and onPopulateView sets the text and the close button's
 * visibility. Both colours are resolved once per render, and the pointer is drawn in the bubble's
 * own fill so the two read as one shape. Only one of the two arrow views is ever shown, chosen by
 * isPointingUp and placed by pointerAlignment.
 */
package com.syrino.android.ui.components

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A speech-bubble hint placed next to what it explains: rounded bubble, a small triangle pointing
 * at the thing above or below, text that may carry links, and an optional close button.
 */
class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model)
{
    val binding by bind { ComponentTooltipBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_tooltip

    override fun onInitializeLayout(view: View)
    {
        binding.tooltipClose.setOnClickListener { model.dismiss() }
    }

    override fun onRenderLayout()
    {
        // A colour left MNColor.EMPTY falls back to the theme: the button colour behind the
        // text-on-button colour.
        val background = model.backgroundColor.orElse(themeContext.buttonColor).get(this)
        val content = model.textColor.orElse(themeContext.textOnButtonColor).get(this)

        binding.tooltipBubble.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.components2_tooltip_corner_radius)
            setColor(background)
        }
        binding.tooltipText.setTextColor(content)
        // Links take the text colour, so they stay readable on a fill of any colour.
        binding.tooltipText.setLinkTextColor(content)
        binding.tooltipClose.setColorFilter(content)

        // The top arrow points up at what sits above the bubble; the bottom arrow points down at
        // what sits below it.
        val shown = if (model.isPointingUp) binding.tooltipArrowTop else binding.tooltipArrowBottom
        val hidden = if (model.isPointingUp) binding.tooltipArrowBottom else binding.tooltipArrowTop
        hidden.visible(false)
        shown.visible(true)
        // A new drawable on each render picks up changes to the colour or the direction.
        shown.background = PointerDrawable(background, model.isPointingUp)
        (shown.layoutParams as LinearLayout.LayoutParams).gravity = when (model.pointerAlignment)
        {
            // 0 puts the pointer at the start and 2 at the end; 1 or any other value centres it.
            0 -> Gravity.START
            2 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        // Changing the gravity in place does not lay the view out again by itself.
        shown.requestLayout()
    }

    override fun onPopulateView()
    {
        binding.tooltipText.setTextAsHtml(model.text.get(viewContext))
        binding.tooltipClose.visible(model.isDismissible)
    }

    /**
     * MNColor.EMPTY stands for "not set".
     */
    private fun MNColor.orElse(fallback: MNColor): MNColor = if (this == MNColor.EMPTY) fallback else this

    /** A filled triangle as wide as its bounds, pointing up or down. */
    private class PointerDrawable(color: Int, private val pointingUp: Boolean) : Drawable()
    {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val path = Path()

        override fun draw(canvas: Canvas)
        {
            val b = bounds
            path.reset()
            // For bounds (0, 0, 20, 10), pointing up traces (0, 10), (10, 0), (20, 10): the base
            // runs along the bottom and the tip touches the top centre.
            if (pointingUp)
            {
                path.moveTo(b.left.toFloat(), b.bottom.toFloat())
                path.lineTo(b.exactCenterX(), b.top.toFloat())
                path.lineTo(b.right.toFloat(), b.bottom.toFloat())
            }
            else
            {
                path.moveTo(b.left.toFloat(), b.top.toFloat())
                path.lineTo(b.exactCenterX(), b.bottom.toFloat())
                path.lineTo(b.right.toFloat(), b.top.toFloat())
            }
            path.close()
            canvas.drawPath(path, paint)
        }

        /**
         * Alpha and colour filters act on the paint, so the triangle has to be redrawn.
         */
        override fun setAlpha(alpha: Int)
        {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?)
        {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        /**
         * The areas beside the triangle stay transparent.
         */
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
