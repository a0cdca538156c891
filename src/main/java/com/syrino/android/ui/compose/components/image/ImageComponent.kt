package com.syrino.android.ui.compose.components.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.images.UrlImage

/** Draws an [ImageModel] in the bounds the [modifier] gives it. */
@Composable
fun ImageComponent(
    modelObject: ImageModel,
    modifier: Modifier = Modifier,
) {
    MNImageContent(modelObject.image, modifier)
}

/**
 * Draws any [MNImage]: resources at once, URL images through Coil. [contentScale] lets a caller
 * that always fills its frame (a round avatar) override the image's own scale.
 */
@Composable
internal fun MNImageContent(
    image: MNImage,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = image.contentScale,
) {
    val context = LocalContext.current
    val description = image.contentDescription.get(context).ifEmpty { null }
    when (image) {
        is RawResourceId -> Image(
            painter = painterResource(image.resourceId),
            contentDescription = description,
            modifier = modifier,
            contentScale = contentScale,
        )
        is UrlImage -> {
            // The ratio holds the frame's shape before the image arrives, so lists do not jump.
            val framed = modifier.aspectRatio(image.aspectRatio.ratio)
            val tint = image.tint?.let { ColorFilter.tint(Color(it.get(context))) }
            val placeholder = image.placeholderRes?.let { painterResource(it) }
            if (image.url.isNullOrBlank()) {
                if (placeholder != null) {
                    Image(placeholder, description, framed, contentScale = contentScale, colorFilter = tint)
                } else {
                    // Nothing to draw, but the frame still takes its place in the layout.
                    Box(framed)
                }
            } else {
                AsyncImage(
                    model = image.url,
                    contentDescription = description,
                    modifier = framed,
                    placeholder = placeholder,
                    error = image.errorRes?.let { painterResource(it) } ?: placeholder,
                    contentScale = contentScale,
                    colorFilter = tint,
                )
            }
        }
    }
}
