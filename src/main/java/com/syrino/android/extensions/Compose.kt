package com.syrino.android.extensions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.strings.MNString

/*
 * Compose helpers: modifiers applied on a condition, clickable surfaces with a background, and
 * MNString resolution in composition.
 */

/** Applies [modifier] only when [condition] holds, so a chain need not be split around an if. */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(Modifier.modifier()) else this

/**
 * A clickable, long-clickable surface: [backgroundColor] filled in the [corners] shape, which
 * also clips the press ripple (shown only with [showRipple]). Passing an [interactionSource]
 * lets other elements share the press state.
 */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.clickableWithBackground(
    backgroundColor: Color,
    corners: Shape,
    showRipple: Boolean = true,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null
): Modifier = composed {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val indication: Indication? = if (showRipple) rememberRipple() else null
    this
        .clip(corners)
        .background(backgroundColor, corners)
        .combinedClickable(
            interactionSource = source,
            indication = indication,
            onLongClick = onLongClick,
            onClick = onClick
        )
}

/**
 * A clickable surface: [background] filled in [shape], with a [ripple]-coloured press ripple
 * clipped to the shape. With [fillWidth] the surface spans the available width.
 */
fun Modifier.clickableWithBackground(
    background: Color,
    ripple: Color,
    shape: Shape,
    fillWidth: Boolean = false,
    onClick: () -> Unit
): Modifier = composed {
    this
        .conditional(fillWidth) { fillMaxWidth() }
        .clip(shape)
        .background(background, shape)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRipple(color = ripple),
            onClick = onClick
        )
}

/** Resolves this text against the composition's context. */
@Composable
fun MNString.get(): String = get(LocalContext.current)
