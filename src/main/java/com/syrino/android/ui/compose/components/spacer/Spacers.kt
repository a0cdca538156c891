package com.syrino.android.ui.compose.components.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/*
 * Fixed gaps of one spacing step, named after the step (spacing100, 8 dp), so rows and columns
 * space their children on the grid without each caller building a Spacer.
 */

/** A gap of [MNTheme.spaces] `spacing100` between the children of a row. */
@Composable
fun HorizontalSpacer100() {
    Spacer(Modifier.width(MNTheme.spaces.spacing100))
}

/** A gap of [MNTheme.spaces] `spacing100` between the children of a column. */
@Composable
fun VerticalSpacer100() {
    Spacer(Modifier.height(MNTheme.spaces.spacing100))
}
