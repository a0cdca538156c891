package com.syrino.android.ui.components

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.syrino.android.R
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.math.roundToInt

/**
 * A picture from a URL, cropped to fill a box as wide as the component and as tall as the model's
 * aspect ratio makes it, with rounded corners. A box with no picture to show, or whose picture
 * fails to load, takes no space: an empty grey box would look broken.
 */
class ImageBoxComponent(model: ImageBoxModel) : BaseComponent<ImageBoxComponent, ImageBoxModel>(model)
{
    val binding by bind { ComponentImageBoxBinding.bind(it) }

    /** The URL last handed to the loader, so a re-render does not load the same picture again. */
    private var loadedUrl: String? = null

    override fun getLayoutResource(): Int = R.layout.component_image_box

    override fun onInitializeLayout(view: View)
    {
        loadedUrl = null
        val image = binding.imageBoxImage
        image.outlineProvider = object : ViewOutlineProvider()
        {
            override fun getOutline(view: View, outline: Outline)
            {
                val radius = model.cornerRadiusDp * view.resources.displayMetrics.density
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        image.clipToOutline = true
        // The box's height follows its width, known only once laid out.
        view.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft)
                view.post { applyAspectRatio() }
        }
    }

    override fun onRenderLayout()
    {
        applyAspectRatio()
        binding.imageBoxImage.invalidateOutline()
    }

    override fun onPopulateView()
    {
        val url = model.imageUrl
        if (url.isBlank())
        {
            loadedUrl = null
            binding.root.gone()
            return
        }
        if (url == loadedUrl) return
        loadedUrl = url
        binding.root.visible()
        binding.imageBoxImage.load(url, null) { loaded ->
            // Only the answer for the picture still wanted counts.
            if (!loaded && loadedUrl == url && hasRootView())
                binding.root.gone()
        }
    }

    private fun applyAspectRatio()
    {
        if (!hasRootView()) return
        val image = binding.imageBoxImage
        val params = image.layoutParams ?: return
        val ratio = model.aspectRatio
        val width = binding.root.width
        val height = when
        {
            ratio <= 0f -> ViewGroup.LayoutParams.WRAP_CONTENT
            width > 0 -> (width / ratio).roundToInt()
            else -> return
        }
        image.adjustViewBounds = ratio <= 0f
        if (params.height != height)
        {
            params.height = height
            image.layoutParams = params
        }
    }
}
