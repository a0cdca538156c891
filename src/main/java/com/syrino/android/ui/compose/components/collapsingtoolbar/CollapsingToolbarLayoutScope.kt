package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Stable

/**
 * Receiver of the toolbar and the content of a [CollapsingToolbarLayout]. Each is drawn in a box,
 * so children can `align` themselves (the content's box fills the space under the toolbar), and
 * both can read how far the toolbar has collapsed to fade or move their parts.
 */
@Stable
interface CollapsingToolbarLayoutScope : BoxScope {
    /** 0 while the toolbar is fully expanded, rising to 1 once it has collapsed to its minimum. */
    val collapsedFraction: Float
}

/** The scope for one box of the layout: that box's own [BoxScope] plus the shared [state]. */
internal class CollapsingToolbarLayoutScopeImpl(
    box: BoxScope,
    private val state: CollapsingToolbarLayoutState,
) : CollapsingToolbarLayoutScope, BoxScope by box {
    override val collapsedFraction: Float
        get() = state.collapsedFraction
}
