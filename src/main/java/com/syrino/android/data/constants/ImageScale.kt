package com.syrino.android.data.constants

import androidx.compose.ui.layout.ContentScale

/**
 * How an image fits the frame it is drawn in, named independently of the drawing toolkit;
 * [contentScale] is the Compose form.
 */
enum class ImageScale(val contentScale: ContentScale) {
    /** The whole image shows, letterboxed if its shape differs from the frame's. */
    FIT(ContentScale.Fit),
}
