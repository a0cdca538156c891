package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.single.BasicSingleAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent

/** Where a screen that draws its content anew (a key) keeps whether its bar was dismissed. */
val LocalBadgeBarDismissed = staticCompositionLocalOf<MutableState<Boolean>?> { null }

/**
 * A member's badges in one scrolling row under the model's title.
 *
 * A tapped badge calls [onClick] with the model narrowed to that badge (no more to come); the mark
 * that the list goes on calls it with the whole model, for the full badge list. The close button
 * beside the title hides the bar and calls [onDismiss], so the screen can record that and reload
 * what it shows.
 */
@Composable
fun BadgeBarComponent(
    model: BadgeBarModel,
    modifier: Modifier = Modifier,
    onClick: (BadgeBarModel) -> Unit,
    onDismiss: () -> Unit,
) {
    // Saved, so a dismissed bar stays hidden when the screen is rebuilt (rotation, back stack).
    val saved = rememberSaveable { mutableStateOf(false) }
    // A screen that draws its page anew under a key keeps the answer itself.
    var isDismissed by (LocalBadgeBarDismissed.current ?: saved)
    if (isDismissed) return

    val context = LocalContext.current
    val title = model.title.text.get(context)
    val avatarStyle = remember { BasicSingleAvatarStyle(SingleAvatarSize.TINY) }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                if (title.isNotBlank()) {
                    TextComponent(model = model.title, style = MNTheme.newTypography.titleSmall)
                }
            }
            IconButtonComponent(
                IconButtonModel(
                    icon = R.drawable.close_24,
                    contentDescription = MNString.fromStringRes(R.string.compose_dismiss),
                    size = IconButtonSize.Tiny,
                    style = IconButtonStyle.Default,
                    onClick = {
                        isDismissed = true
                        onDismiss()
                    },
                )
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (item in model.items) {
                key(item.id) {
                    SingleAvatarComponent(model = item.avatar, style = avatarStyle,
                        modifier = Modifier.clickable(role = Role.Button) { onClick(model.copy(items = listOf(item), hasMore = false)) })
                }
            }
            if (model.hasMore) {
                Box(
                    modifier = Modifier
                        .size(avatarStyle.size.diameter)
                        .clip(CircleShape)
                        .background(MNTheme.colors.background)
                        .clickable(role = Role.Button) { onClick(model) },
                    contentAlignment = Alignment.Center,
                ) {
                    IconComponent(
                        IconModel(
                            icon = R.drawable.more_24,
                            color = MNTheme.colors.icon,
                            contentDescription = MNString.fromStringRes(R.string.see_more),
                            size = MNTheme.spaces.spacing200,
                        )
                    )
                }
            }
        }
    }
}
