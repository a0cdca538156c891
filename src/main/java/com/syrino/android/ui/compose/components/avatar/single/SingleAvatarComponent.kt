package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.image.MNImageContent
import kotlin.math.sqrt

/** The conventional presence green, the same in both contrast modes. */
private val onlineColor = Color(0xFF2BB673)

/** Red for a blocked member, the same in both contrast modes. */
private val blockedColor = Color(0xFFD0312D)

/**
 * Draws a [SingleAvatarModel]: the picture cut to a circle, over an empty-avatar disc that shows
 * while the picture loads or when there is none, and the status indicator on the lower end edge.
 */
@Composable
fun SingleAvatarComponent(
    model: SingleAvatarModel,
    style: BasicSingleAvatarStyle,
    modifier: Modifier = Modifier,
) {
    val diameter = style.size.diameter
    Box(modifier.size(diameter)) {
        MNImageContent(
            image = model.image.image,
            modifier = Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(MNTheme.colors.border),
            // A circle is always filled, whatever the picture's own shape.
            contentScale = ContentScale.Crop,
        )
        if (model.indicator != SingleAvatarIndicator.None) {
            AvatarIndicator(
                indicator = model.indicator,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(diameter * 0.34f),
            )
        }
    }
}

/**
 * One status mark: a dot ringed in the surface colour so it stands off the picture. Blocked adds a
 * slash, the usual "not allowed" sign.
 */
@Composable
private fun AvatarIndicator(indicator: SingleAvatarIndicator, modifier: Modifier) {
    val ringColor = MNTheme.colors.surface
    val fill = when (indicator) {
        SingleAvatarIndicator.Online -> onlineColor
        SingleAvatarIndicator.Blocked -> blockedColor
        else -> MNTheme.colors.textTertiary
    }
    Canvas(modifier) {
        val radius = size.minDimension / 2
        drawCircle(ringColor, radius)
        val inner = radius * 0.7f
        drawCircle(fill, inner)
        if (indicator == SingleAvatarIndicator.Blocked) {
            // A diagonal across the inner disc, from its upper end to its lower start.
            val d = inner * 0.6f / sqrt(2f)
            drawLine(
                color = ringColor,
                start = Offset(center.x + d, center.y - d),
                end = Offset(center.x - d, center.y + d),
                strokeWidth = inner * 0.3f,
                cap = StrokeCap.Round,
            )
        }
    }
}
