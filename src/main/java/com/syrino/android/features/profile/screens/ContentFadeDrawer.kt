package com.syrino.android.features.profile.screens

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draw modifier that fades the content it is applied to toward the bottom.
 */
class ContentFadeDrawer(
    val color: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // Masks the drawn content with a vertical alpha gradient
        val gradient = listOf(color.copy(alpha = 0f), color.copy(alpha = 0.5f))
        scope.drawContent()
        // DstIn keeps the content only where the gradient is opaque, so alpha runs from 0 at the
        // top to 0.5 at the bottom.
        scope.drawRect(Brush.verticalGradient(gradient), blendMode = BlendMode.DstIn)
    }
}
