package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing steps on an 8 dp grid: the number in each name is hundredths of the 8 dp base
 * ([spacing100] = 8 dp, [spacing050] = 4 dp, [spacing200] = 16 dp), so every gap stays on the grid.
 */
@Immutable
class MNSpaces {
    val spacing025: Dp = 2.dp
    val spacing050: Dp = 4.dp
    val spacing100: Dp = 8.dp
    val spacing150: Dp = 12.dp
    val spacing200: Dp = 16.dp
    val spacing300: Dp = 24.dp
    val spacing800: Dp = 64.dp
}

internal val LocalMNSpaces = staticCompositionLocalOf { MNSpaces() }
