package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image loaded from [url] (a null or blank url shows [placeholderRes], if any). [aspectRatio]
 * sizes the image before it has loaded, so lists do not jump when it arrives; [errorRes] replaces
 * it when loading fails and [tint], when set, colours it (for monochrome icons).
 */
data class UrlImage(
    val url: String?,
    val scale: ImageScale,
    val aspectRatio: AspectRatio,
    @DrawableRes val placeholderRes: Int? = null,
    @DrawableRes val errorRes: Int? = null,
    val tint: MNColor? = null,
    override val contentDescription: MNString,
) : MNImage
{
    override val contentScale: ContentScale
        get() = scale.contentScale
}
