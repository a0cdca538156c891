/*
 * Renders an AvatarStackModel as one Row, capped at the style's maxAvatars, with each item a
 * cropped circle that may sit inset in a halo ring. The style fixes sizes, overlap and cap, and
 * the model gives only order, ids and images.
 */
package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.image.MNImageContent

/**
 * Draws the avatars of an [AvatarStackModel] in a row, each overlapping the one before it, up to
 * the style's maximum.
 */
@Composable
fun AvatarStackComponent(
    model: AvatarStackModel,
    style: AvatarStackStyle,
    modifier: Modifier = Modifier,
) {
    // Read once so every halo in the row uses the same surface colour.
    val ringColor = MNTheme.colors.surface
    Row(
        modifier = modifier,
        // A negative gap makes each avatar slide under its successor.
        horizontalArrangement = Arrangement.spacedBy(-style.overlap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fewer items than the cap are all shown. With RepliesStackStyle, three 20dp avatars
        // overlapping by 6dp span 20*3 - 6*2 = 48dp.
        for (item in model.avatarItems.take(style.maxAvatars)) {
            key(item.id) {
                // The border and padding sit inside the fixed avatarSize, so a 20dp avatar with a
                // 2dp halo shows a 16dp picture and keeps its outer size.
                val halo = if (item.halo) {
                    Modifier
                        .border(style.haloWidth, ringColor, CircleShape)
                        .padding(style.haloWidth)
                } else {
                    Modifier
                }
                MNImageContent(
                    image = item.image.image,
                    modifier = Modifier
                        .size(style.avatarSize)
                        .then(halo)
                        .clip(CircleShape)
                        .background(MNTheme.colors.border),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
