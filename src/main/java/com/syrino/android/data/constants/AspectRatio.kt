package com.syrino.android.data.constants

/**
 * Fixed frame shapes for images and video. [ratio] is width divided by height, the form that
 * Compose's `Modifier.aspectRatio` takes: width = ratio * height.
 */
enum class AspectRatio(val ratio: Float) {
    /** Badges and avatars. */
    SQUARE(1f),

    /** Live video cards: 16:9. */
    HD(16f / 9f),

    /** Cover photos: 21:9, wide enough to sit behind a profile header. */
    ULTRA_WIDE(21f / 9f),
}
