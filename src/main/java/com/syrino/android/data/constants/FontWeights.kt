package com.syrino.android.data.constants

import androidx.compose.ui.text.font.FontWeight

/**
 * The font weights the design system uses, by its own names, so Compose text picks from this set
 * instead of arbitrary weights.
 */
object FontWeights {
    val Regular = FontWeight.Normal

    val Bold = FontWeight.Bold
}
