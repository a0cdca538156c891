package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [ImageBoxComponent]: the picture's [imageUrl], the box's proportions
 * ([aspectRatio], width over height; 0 lets the picture keep its own) and how round its corners
 * are ([cornerRadiusDp]).
 */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>()
{
    var imageUrl: String = ""
        private set

    var aspectRatio: Float = 0f
        private set

    var cornerRadiusDp: Int = 0
        private set

    fun setImageUrl(url: String?): ImageBoxModel
    {
        imageUrl = url.orEmpty()
        return markDirty()
    }

    fun setAspectRatio(ratio: Float): ImageBoxModel
    {
        aspectRatio = ratio.coerceAtLeast(0f)
        return markDirty()
    }

}
