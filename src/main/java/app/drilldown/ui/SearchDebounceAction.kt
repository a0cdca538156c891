package app.drilldown.ui

import androidx.compose.foundation.ExperimentalFoundationApi

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
class SearchDebounceAction(private val sequence: CharSequence, private val model: DrilldownSelectionModel<*>) {

    /**
     * Runs once per text change; the caller cancels it when newer text arrives, so only the last
     * change survives the delay.
     */
    suspend fun run() {
        val isEmpty = sequence.isBlank()
        val isSearching = model.pageableModel.searchTerm.isNotBlank()
        val isShowingSelection = model.showingSelectedItems.value

        // Reset the search when the field is cleared while the selected items are shown.
        if (isEmpty && isSearching && isShowingSelection) {
            // Cleared without a delay so the reset is immediate.
            model.pageableModel.searchTerm = ""
            model.pageableModel.clear()
            return
        }

        // When text is entered, show search results and debounce incoming text changes
        val newText = sequence.toString()
        // Skips the reload when the term already matches, such as after the reset above.
        if (model.pageableModel.searchTerm != newText) {
            // Debounce a bit
            delay(500)
            // These writes happen only if the coroutine was not cancelled during the 500 ms delay.
            model.showingSelectedItems.value = false
            model.pageableModel.searchTerm = newText
            model.pageableModel.clear()
        }
    }
}
