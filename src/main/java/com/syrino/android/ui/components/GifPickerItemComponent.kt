package com.syrino.android.ui.components

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One cell of the GIF picker: the GIF's preview cropped to the cell, a spinner while it loads and
 * a frame in the theme's button colour around the picked one. Taps go to the model's click
 * handler.
 *
 * The image loader on the class path decodes the preview's first frame only (animated GIF decoding
 * needs Coil's GIF module), so the cells show still previews.
 */
class GifPickerItemComponent(model: GifPickerItemModel) :
    BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model)
{
    val binding by bind { ComponentGifPickerItemBinding.bind(it) }

    private var loadedUrl: String? = null

    /** The layout's touch feedback, kept under the selection frame. */
    private var touchFeedback: Drawable? = null

    override fun getLayoutResource(): Int = R.layout.component_gif_picker_item

    override fun onInitializeLayout(view: View)
    {
        loadedUrl = null
        touchFeedback = binding.root.foreground
    }

    override fun onRenderLayout()
    {
        val feedback = touchFeedback
        binding.root.foreground = if (model.isSelected)
        {
            val frame = GradientDrawable().apply {
                setStroke(
                    resolveDimen(R.dimen.components2_outline_width).toInt(),
                    themeContext.buttonColor.get(this@GifPickerItemComponent)
                )
            }
            if (feedback == null) frame else LayerDrawable(arrayOf(feedback, frame))
        }
        else
            feedback
        binding.root.isSelected = model.isSelected
    }

    override fun onPopulateView()
    {
        // The small preview keeps a grid of many GIFs light; the original is only for sending.
        val url = model.gif.previewUrl.ifBlank { model.gif.originalUrl }
        if (url == loadedUrl) return
        loadedUrl = url
        binding.gifImage.setImageDrawable(null)
        if (url.isBlank())
        {
            binding.gifSpinner.gone()
            return
        }
        binding.gifSpinner.visible()
        binding.gifImage.load(url, null) {
            // The spinner goes either way: a failed preview leaves the cell's grey fill.
            if (loadedUrl == url && hasRootView())
                binding.gifSpinner.gone()
        }
    }
}
