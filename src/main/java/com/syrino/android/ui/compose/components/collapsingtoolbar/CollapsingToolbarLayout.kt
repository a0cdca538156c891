package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * A [toolbar] over [content] that shrinks as the content scrolls up, from its own full height down
 * to [collapsedToolbarHeight], and grows back when the content is pulled down at its top. The top
 * of the toolbar stays in place and its lower part slides under the content, so a bar of actions
 * at its top stays visible while a header below it goes away.
 *
 * The content must scroll (a scrollable column or a lazy list) for the toolbar to move, since the
 * layout follows the content's nested scrolling.
 */
@Composable
fun CollapsingToolbarLayout(
    state: CollapsingToolbarLayoutState,
    toolbar: @Composable CollapsingToolbarLayoutScope.() -> Unit,
    modifier: Modifier = Modifier,
    collapsedToolbarHeight: Dp = 56.dp,
    content: @Composable CollapsingToolbarLayoutScope.() -> Unit,
) {
    Column(modifier.nestedScroll(state.nestedScrollConnection)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                // Clips to the height reported below, hiding the part of the toolbar given up.
                .clipToBounds()
                .layout { measurable, constraints ->
                    val placeable = measurable.measure(constraints.copy(minHeight = 0, maxHeight = Constraints.Infinity))
                    val expanded = placeable.height
                    val collapsed = collapsedToolbarHeight.roundToPx().coerceAtMost(expanded)
                    val range = (expanded - collapsed).toFloat()
                    if (state.collapseRange != range) state.collapseRange = range
                    val height = (expanded + state.offset).roundToInt().coerceIn(collapsed, expanded)
                    layout(placeable.width, height) { placeable.place(0, 0) }
                },
        ) {
            CollapsingToolbarLayoutScopeImpl(this, state).toolbar()
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            CollapsingToolbarLayoutScopeImpl(this, state).content()
        }
    }
}
