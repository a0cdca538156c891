package com.syrino.android.ui.components.semantics

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/*
 * Semantics properties that expose how a composable is painted (its colours and icon), so tests
 * can check a state's look through the semantics tree instead of comparing pixels. Match them with
 * `SemanticsMatcher.expectValue(SemanticTextColor, color)`.
 */

/** The background colour, as an ARGB colour int. */
val SemanticBackgroundColor = SemanticsPropertyKey<Int>("SemanticBackgroundColor")

/** The text colour, as an ARGB colour int. */
val SemanticTextColor = SemanticsPropertyKey<Int>("SemanticTextColor")

/** The icon's tint, as an ARGB colour int. */
val SemanticIconColor = SemanticsPropertyKey<Int>("SemanticIconColor")

/** The icon's drawable resource id; 0 when the composable shows none. */
val SemanticIconId = SemanticsPropertyKey<Int>("SemanticIconId")

fun SemanticsPropertyReceiver.setSemanticBackgroundColor(@ColorInt color: Int)
{
    this[SemanticBackgroundColor] = color
}

fun SemanticsPropertyReceiver.setSemanticTextColor(@ColorInt color: Int)
{
    this[SemanticTextColor] = color
}

fun SemanticsPropertyReceiver.setSemanticIconColor(@ColorInt color: Int)
{
    this[SemanticIconColor] = color
}

fun SemanticsPropertyReceiver.setSemanticIconId(@DrawableRes iconId: Int)
{
    this[SemanticIconId] = iconId
}
