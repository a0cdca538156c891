/*
 * Draws a tag as a filled, bordered pill with an optional round icon before a one-line label.
 * Sizes come from the model's TagSize, and colours and spacing come from the theme. The icon and
 * label are drawn by the shared image and text components.
 */
package com.syrino.android.ui.compose.components.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.image.MNImageContent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Fifty percent corners turn both ends into full semicircles at any height. The same shape is used
 * for the clip and for the border, so the two line up.
 */
private val tagShape = RoundedCornerShape(percent = 50)

/**
 * Draws a [TagModel] as an outlined pill. With [onClick] the whole pill is one button; without it
 * the tag is plain content.
 */
@Composable
fun TagComponent(
    model: TagModel,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val size = model.size
    // Without onClick, no clickable is added, so the tag shows no ripple and is not announced as a
    // button.
    val clickModifier = onClick?.let { Modifier.clickable(role = Role.Button, onClick = it) } ?: Modifier
    // The height is only a minimum, so larger text can grow the pill. The click sits after clip
    // and background but before padding, so its ripple fills the clipped pill, padding included.
    // For Large, the pill is at least 40 dp tall with 12 dp side padding.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = size.height)
            .clip(tagShape)
            .background(MNTheme.colors.fill)
            .border(1.dp, MNTheme.colors.border, tagShape)
            .then(clickModifier)
            .padding(horizontal = size.horizontalPadding, vertical = MNTheme.spaces.spacing050),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon, the row has one child, and spacedBy adds no leading gap.
        model.icon?.let { icon ->
            MNImageContent(
                image = icon,
                modifier = Modifier
                    .size(size.iconSize)
                    .clip(CircleShape),
                // The icon is cut to a circle, which a fitted non-square image would not fill.
                contentScale = ContentScale.Crop,
            )
        }
        TextComponent(
            model = TextModel(
                text = model.text,
                color = MNTheme.colors.textPrimary,
                singleLine = true,
                overflow = TextOverflow.Ellipsis,
                // The tag is one target; a link inside it must not steal the tap.
                linksEnabled = false,
            ),
            style = MNTheme.newTypography.labelLarge,
        )
    }
}
