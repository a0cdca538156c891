/*
 * Holds the search bar's hint text and its editable text state, which starts empty unless another
 * state is passed in.
 */
package com.syrino.android.ui.components.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.text.input.TextFieldState
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@OptIn(ExperimentalFoundationApi::class)
data class SearchModel(
    val searchHint: MNString = MNString.fromStringRes(R.string.search),
    val textFieldState: TextFieldState = TextFieldState(),
)
