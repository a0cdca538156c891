/*
 * Watches the drilldown search field and starts a new debounced search job each time its text
 * changes.
 */
package app.drilldown.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.snapshotFlow

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalFoundationApi::class)
class SearchCollectionLoop(private val model: DrilldownSelectionModel<*>) {

    suspend fun run(scope: CoroutineScope) {
        val jobRef = Ref.ObjectRef<Job?>()
        val restarter = SearchJobRestarter(jobRef, scope, model)

        // collectLatest drops the handling of an older text value when a newer one arrives, and
        // the restarter also cancels the job it launched before.
        snapshotFlow { model.searchModel.textFieldState.text }.collectLatest(restarter::restart)
    }
}
