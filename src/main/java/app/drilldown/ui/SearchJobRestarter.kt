/*
 * Replaces the search job held in a shared reference with a new job for the latest text.
 */
package app.drilldown.ui

import androidx.compose.foundation.ExperimentalFoundationApi

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
class SearchJobRestarter(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val model: DrilldownSelectionModel<*>
) {

    fun restart(sequence: CharSequence) {
        // The old job is cancelled first, so older text that is still waiting in its debounce
        // delay does not reach the model.
        jobRef.element?.cancel(CancellationException())
        jobRef.element = scope.launch {
            SearchDebounceAction(sequence, model).run()
        }
    }
}
