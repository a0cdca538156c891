package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString

/**
 * An image bundled with the app as a drawable resource, so it draws at once with no loading.
 */
data class RawResourceId(
    @DrawableRes val resourceId: Int,
    override val contentScale: ContentScale,
    override val contentDescription: MNString,
) : MNImage
