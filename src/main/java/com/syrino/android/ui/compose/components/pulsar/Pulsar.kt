package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

/**
 * A coach mark: a steady dot with a ring that keeps spreading from it and fading, to draw the eye
 * to a spot without covering it. It pulses for as long as it is shown; the caller removes it once
 * the member has seen what it points at.
 */
@Composable
fun Pulsar(
    style: PulsarStyle,
    modifier: Modifier = Modifier,
    model: PulsarModel,
) {
    val transition = rememberInfiniteTransition(label = "pulsar")
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = model.pulseSpeed.periodMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "pulse",
    )
    Canvas(modifier.size(style.pulseSize)) {
        val dotRadius = style.dotSize.toPx() / 2
        val maxRadius = size.minDimension / 2
        // The ring starts at the dot's edge and fades as it reaches the full size.
        drawCircle(
            color = style.color.copy(alpha = style.color.alpha * 0.5f * (1f - progress)),
            radius = dotRadius + (maxRadius - dotRadius) * progress,
        )
        drawCircle(color = style.color, radius = dotRadius)
    }
}
