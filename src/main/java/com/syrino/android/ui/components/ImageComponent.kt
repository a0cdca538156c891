/*
 * Shows an image from a URL or a resource, with optional extras taken from the model: a
 * placeholder, an overlay icon, a color tint and rounded corners. The base class drives the work:
 * onPopulateView fills the views from the model and onRenderLayout applies the image's width and
 * height. The listener set through setOnImageLoadedListener is handed only to the URL load
 * callback, so resource images never trigger it. setScaleTypeCropTop switches between a
 * top-anchored fit to the view's width and centered fitting, and retries after layout if the view
 * has no width yet.
 */
package com.syrino.android.ui.components

import android.graphics.Matrix
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.core.view.doOnNextLayout

import coil.Coil
import coil.request.ImageRequest

import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ImageComponent(model: ImageModel) : BaseComponent<ImageComponent, ImageModel>(model)
{
    @JvmField
    var imageLoadedListener: MNConsumer<ImageComponent>? = null
    val binding by AutoComponentViewBinding(this) { ComponentImageBinding.bind(it) }

    override fun getLayoutResource() = R.layout.component_image

    override fun onInitializeLayout(view: View) {}

    override fun onPopulateView() {
        // The placeholder is set first, even when the model has no image, so it stays visible
        // until a load replaces it.
        if (model.hasPlaceholderImage()) {
            binding.image.setImageResource(model.placeholderImageResId!!)
        }
        // When the model has no image, the icon visibility, tint and shape keep whatever an
        // earlier populate set.
        if (model.hasImage()) {
            val imageContainerView = binding.image

            if (model.hasImageUrl()) {
                binding.image.load(model.imageUrl) {
                    imageLoadedListener?.invoke(this)
                }
            } else {
                // A null imageResId starts no load, so the placeholder, if any, remains.
                model.imageResId?.let { resId ->
                    Coil.imageLoader(imageContainerView.context).enqueue(
                        ImageRequest.Builder(imageContainerView.context)
                            .data(resId)
                            .target(imageContainerView)
                            .build()
                    )
                }
            }

            when {
                model.hasIcon() -> {
                    binding.icon.visible()
                    binding.icon.setImageResource(model.iconResId!!)
                }
                else -> binding.icon.gone()
            }

            // Clearing the filter in the else branch keeps a reused view from showing a tint left
            // by an earlier model.
            model.imageColorTint?.let { color ->
                binding.image.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            } ?: binding.image.clearColorFilter()

            // Falling back to a default ShapeAppearanceModel removes corners that an earlier model
            // may have applied.
            model.roundedCornersRadius?.let {
                val appearanceModel = it.buildShapeAppearanceModel(viewContext)
                binding.image.shapeAppearanceModel = appearanceModel
            } ?: binding.image.setShapeAppearanceModel(ShapeAppearanceModel())
        }
    }

    override fun onRenderLayout() {
        binding.image.setLayoutParamsHeight(model.imageHeight)
        binding.image.setLayoutParamsWidth(model.imageWidth)
    }

    fun setScaleTypeCropTop(enabled: Boolean) {
        if (!hasRootView()) return

        with(binding.image) {
            when (enabled) {
                true -> {
                    // No drawable yet: there is nothing to scale.
                    val drawable = this.drawable ?: return
                    // Before layout the width is 0: the scale waits for the view's next layout.
                    if (this.width == 0) return doOnNextLayout { setScaleTypeCropTop(enabled) }
                    // Scale the drawable to the view's width, anchored at the top-left corner
                    val matrix = Matrix()
                    // Scale is view width over drawable intrinsic width, so a 1080px view showing
                    // a 540px-wide drawable gives 2.0, applied equally on both axes.
                    val scaleFactor = this.width / drawable.intrinsicWidth.toFloat()
                    // postScale applies to a fresh matrix, so repeated calls reset the scale
                    // rather than multiply it.
                    matrix.postScale(scaleFactor,scaleFactor,0f, 0f)
                    this.scaleType = ImageView.ScaleType.MATRIX
                    this.imageMatrix = matrix
                }
                false -> {
                    // The matrix set by the enabled branch is no longer used, because only MATRIX
                    // scale type reads it.
                    this.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
        }
    }

    /**
     * Returning this lets the call be chained after construction.
     */
    fun setOnImageLoadedListener(onImageLoadedListener: MNConsumer<ImageComponent>) : ImageComponent {
        imageLoadedListener = onImageLoadedListener
        return this
    }
}
