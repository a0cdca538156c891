package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.ui.components.search.SearchModel

// Make sure you never mutate the selectedItems before this Class is passed to a Compose method,
// because we are using SnapshotStateMaps and we do not want to subscribe the Composable to
// these properties and cause an unexpected recomposition
@Stable
data class DrilldownSelectionModel<T>(
    val searchModel: SearchModel,
    var allowMultipleSelection: MutableState<Boolean> = mutableStateOf(false),
    var selectedItems: SnapshotStateMap<String, T> = SnapshotStateMap(),
    var showingSelectedItems: MutableState<Boolean> = mutableStateOf(false),
    val pageableModel: SearcheableIndexablePageableModel<T>,
)
