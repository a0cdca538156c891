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
        // Overlays the drawn content with a vertical color gradient
        val gradient = listOf(color.copy(alpha = 0f), color)
        scope.drawContent()
        // SrcOver paints the gradient over the content, so the content stays fully visible at the
        // top and fades into the color at the bottom.
        scope.drawRect(Brush.verticalGradient(gradient), blendMode = BlendMode.SrcOver)
    }
}
