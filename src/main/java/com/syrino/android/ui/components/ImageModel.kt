package com.syrino.android.ui.components

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [ImageComponent]: the image, from a URL or a drawable resource (a URL wins), a
 * placeholder shown until it loads, an optional icon laid over it, a tint, rounded corners and the
 * image's size (pixels, or MATCH_PARENT / WRAP_CONTENT).
 */
class ImageModel : BaseComponentModel<ImageModel>()
{
    /**
     * Corners of [radius], as a shape the image view clips to.
     */
    class RoundedCorners(val radius: MNDimen)
    {
        fun buildShapeAppearanceModel(context: Context): ShapeAppearanceModel =
            ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, radius.get(context).toFloat())
                .build()
    }

    var imageUrl: String? = null
        private set

    @DrawableRes
    var imageResId: Int? = null
        private set

    @DrawableRes
    var placeholderImageResId: Int? = null
        private set

    /** An icon laid over the image's centre, such as a play mark on a video still. */
    @DrawableRes
    var iconResId: Int? = null
        private set

    /** Paints the image in one colour; null shows it in its own colours. */
    @ColorInt
    var imageColorTint: Int? = null
        private set

    /** Null keeps square corners. */
    var roundedCornersRadius: RoundedCorners? = null
        private set

    var imageWidth: Int = MATCH_PARENT
        private set

    var imageHeight: Int = WRAP_CONTENT
        private set

    fun hasImageUrl(): Boolean = !imageUrl.isNullOrBlank()

    fun hasImage(): Boolean = hasImageUrl() || imageResId != null

    fun hasPlaceholderImage(): Boolean = placeholderImageResId != null

    fun hasIcon(): Boolean = iconResId != null

    fun setImageUrl(url: String?): ImageModel
    {
        imageUrl = url
        return markDirty()
    }

    fun setIconRes(@DrawableRes res: Int?): ImageModel
    {
        iconResId = res
        return markDirty()
    }

}
