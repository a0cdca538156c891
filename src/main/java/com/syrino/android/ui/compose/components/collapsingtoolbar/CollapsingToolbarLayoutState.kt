package com.syrino.android.ui.compose.components.collapsingtoolbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * How far the toolbar of a [CollapsingToolbarLayout] has collapsed. It lives outside the layout
 * (see [rememberCollapsingToolbarLayoutState]) so a screen keeps its toolbar's position while its
 * content is swapped, and it survives recreation.
 *
 * Scrolling the content up first collapses the toolbar and only then scrolls the content; pulling
 * the content down past its top expands the toolbar again.
 */
@Stable
class CollapsingToolbarLayoutState(initialOffset: Float = 0f) {
    // Pixels the toolbar has given up, as a negative offset; may lie outside the range until the
    // layout has measured the toolbar, as after restoring.
    private var rawOffset by mutableFloatStateOf(initialOffset)

    /** Pixels between the expanded and the collapsed toolbar height; known after the first layout. */
    internal var collapseRange by mutableFloatStateOf(0f)

    /** The toolbar's current offset from its expanded height, in pixels: 0 down to -collapseRange. */
    internal val offset: Float
        get() = rawOffset.coerceIn(-collapseRange, 0f)

    /** 0 while the toolbar is fully expanded, rising to 1 once it has collapsed to its minimum. */
    val collapsedFraction: Float
        get() = if (collapseRange <= 0f) 0f else -offset / collapseRange

    /** Moves the toolbar by [delta] pixels within its range; returns the part it took. */
    private fun dispatch(delta: Float): Float {
        val before = offset
        val after = (before + delta).coerceIn(-collapseRange, 0f)
        rawOffset = after
        return after - before
    }

    internal val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // Scrolling up: the toolbar collapses before the content moves.
            if (available.y >= 0f) return Offset.Zero
            return Offset(0f, dispatch(available.y))
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            // Scrolling down: the content scrolls back to its top first, the rest expands the toolbar.
            if (available.y <= 0f) return Offset.Zero
            return Offset(0f, dispatch(available.y))
        }
    }

    companion object {
        /** Keeps the offset across recreation; the range is measured again. */
        val Saver: Saver<CollapsingToolbarLayoutState, Float> = Saver(
            save = { it.rawOffset },
            restore = { CollapsingToolbarLayoutState(it) },
        )
    }
}

/** A [CollapsingToolbarLayoutState] that starts expanded and is kept across recreation. */
@Composable
fun rememberCollapsingToolbarLayoutState(): CollapsingToolbarLayoutState =
    rememberSaveable(saver = CollapsingToolbarLayoutState.Saver) { CollapsingToolbarLayoutState() }
