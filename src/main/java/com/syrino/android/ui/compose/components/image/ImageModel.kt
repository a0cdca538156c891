package com.syrino.android.ui.compose.components.image

import androidx.compose.runtime.Immutable
import com.syrino.android.R
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/**
 * An image for [ImageComponent] and the components that show pictures (avatars, badges, tags),
 * from any source an [MNImage] names.
 */
@Immutable
data class ImageModel(
    val image: MNImage,
) {
    companion object {
        /**
         * A member's avatar from [url]: square, and with no description of its own because the
         * member's name always shows beside it. A null or blank url (or one that fails to load)
         * draws the default avatar.
         */
        fun simpleAvatarImageModel(url: String?): ImageModel = ImageModel(
            UrlImage(
                url = url,
                scale = ImageScale.FIT,
                aspectRatio = AspectRatio.SQUARE,
                placeholderRes = R.drawable.greyed_default_avatar,
                errorRes = R.drawable.greyed_default_avatar,
                contentDescription = MNString.EMPTY,
            )
        )
    }
}
