/*
 * Serves as a no-argument callback on a drilldown selection model, where kind decides whether it
 * reads the search field or switches which view is shown.
 */
package app.drilldown.ui

import androidx.compose.foundation.text.input.clearText

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

class SearchClearLambda(private val model: DrilldownSelectionModel<*>, private val kind: Int) : Function0<Any> {

    // Kind 0 reads the search text; the other kinds toggle the selected items view.
    override fun invoke(): Any {
        when (kind) {
            0 -> return model.searchModel.textFieldState.text

            1 -> {
                applyKind()
            }
            else -> {
                applyKind()
            }
        }
        return Unit
    }

    /**
     * Kind 1 hides the selected items. Any other kind shows them and empties the search field, so
     * the selection view opens with no query left over. Kind 0 never gets here because invoke
     * returns first.
     */
    fun applyKind() {
        when (kind) {
            1 -> {
                model.showingSelectedItems.value = false
            }
            else -> {
                model.showingSelectedItems.value = true
                model.searchModel.textFieldState.clearText()
            }
        }
    }
}
