package com.syrino.android.features.search.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Search results grouped by type: each group a title and the names found with what a tap opens (drawn as they change). */
class SearchResultSegmentModelAdapter : BaseComponentModel<SearchResultSegmentModelAdapter>()
{
    var groups: List<Pair<String, List<Pair<String, () -> Unit>>>> by mutableStateOf(emptyList())
}
