package com.syrino.android.ui.compose.components.button

import androidx.annotation.DrawableRes

/**
 * A labelled button: [text], an optional [icon] after it, and [isLoading], which swaps the content
 * for a spinner and ignores taps until the work it started is done.
 */
data class SimpleButtonModel(
    val text: String,
    @DrawableRes val icon: Int? = null,
    val isLoading: Boolean = false,
    val onClick: () -> Unit,
)
