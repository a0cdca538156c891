package com.syrino.android.data.json.gif

import java.io.Serializable

/**
 * A GIF picked to send: [originalUrl] is the full GIF that is sent, [previewUrl] a smaller one for
 * the picker grid.
 */
data class GifData(
    val id: String = "",
    val originalUrl: String = "",
    val previewUrl: String = "",
) : Serializable
