package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * A member's badges for a [BadgeBarComponent]: a [title], the badges shown and [hasMore], set when
 * the member holds more badges than the bar shows, so the bar marks that the list goes on.
 */
@Immutable
data class BadgeBarModel(
    val title: TextModel,
    val items: List<BadgeBarItemModel>,
    val hasMore: Boolean,
)
