package com.syrino.android.features.search.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Search results grouped by type: each group a title and its rows, a name found with what a tap
 * opens or a result's own component (drawn as they change).
 */
class SearchResultSegmentModelAdapter : BaseComponentModel<SearchResultSegmentModelAdapter>()
{
    var groups: List<Pair<String, List<Any>>> by mutableStateOf(emptyList())
}
