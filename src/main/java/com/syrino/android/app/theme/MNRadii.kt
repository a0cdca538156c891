package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radii, as bare [Dp] for callers that build their own shape or clip.
 */
@Immutable
class MNRadii(
    /** Rows, fields and small cards. */
    val small: Dp = 8.dp,
)

/**
 * Ready-made shapes with the corners of [MNRadii], for callers that take a [Shape].
 */
@Immutable
class MNShapes(radii: MNRadii) {
    val small: Shape = RoundedCornerShape(radii.small)
}

internal val LocalMNRadii = staticCompositionLocalOf { MNRadii() }

internal val LocalMNShapes = staticCompositionLocalOf { MNShapes(MNRadii()) }
