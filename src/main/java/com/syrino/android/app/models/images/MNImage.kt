package com.syrino.android.app.models.images

import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString

/**
 * An image a Compose image component can draw, wherever it comes from: how it fits its bounds and
 * what it says to accessibility services. Sealed, so a drawer handles every source explicitly.
 */
sealed interface MNImage
{
    val contentScale: ContentScale

    val contentDescription: MNString
}
