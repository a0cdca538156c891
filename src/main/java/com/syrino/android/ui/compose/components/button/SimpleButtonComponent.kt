package com.syrino.android.ui.compose.components.button

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

private val pillShape = RoundedCornerShape(percent = 50)

/**
 * Draws a [SimpleButtonModel]: its label on one line, then its icon, in [style].
 *
 * [interactionSource] lets a caller share the pressed state with a larger tappable area around
 * the button.
 */
@Composable
fun SimpleButtonComponent(
    model: SimpleButtonModel,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    SimpleButtonComponent(
        content = {
            Text(text = model.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
            model.icon?.let { icon ->
                Icon(
                    painter = painterResource(icon),
                    // Decorative: the label already says what the button does.
                    contentDescription = null,
                    modifier = Modifier.size(style.size.iconSize),
                )
            }
        },
        onClick = model.onClick,
        style = style,
        modifier = modifier,
        isLoading = model.isLoading,
        interactionSource = interactionSource,
    )
}

/**
 * A pill button with free [content], for labels a model cannot hold (a plural resolved in
 * composition). Material `Text` and `Icon` inside pick up the style's content colour and the
 * size's label style.
 *
 * While [isLoading], the content is hidden but keeps its space, so the button does not change
 * width, and a spinner shows instead; taps are ignored.
 */
@Composable
fun SimpleButtonComponent(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    style: SimpleButtonStyle,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val size = style.size
    val contentColor = style.computeContentColor()
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = size.height)
            .clip(pillShape)
            .background(style.computeBackgroundColor())
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = !isLoading,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = size.horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            LocalTextStyle provides size.labelStyle().toTextStyle().copy(color = contentColor),
        ) {
            Row(
                modifier = Modifier.alpha(if (isLoading) 0f else 1f),
                horizontalArrangement = Arrangement.spacedBy(size.horizontalPadding / 2),
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(size.iconSize),
                    color = contentColor,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}
