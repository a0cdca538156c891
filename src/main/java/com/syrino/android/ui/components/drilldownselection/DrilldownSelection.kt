package com.syrino.android.ui.components.drilldownselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.drilldown.ui.SearchClearLambda
import app.drilldown.ui.SearchCollectionLoop
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.coroutineScope

/* Selection and search of a DrilldownSelectionModel. */

/** Follows the search field until cancelled: each change, debounced, re-runs the search (see SearchDebounceAction). */
suspend fun DrilldownSelectionModel<*>.collectSearchQueries() = coroutineScope { SearchCollectionLoop(this@collectSearchQueries).run(this) }

/** The selection key of [item]: its id in the source, the same on every page and search. */
fun <T> DrilldownSelectionModel<T>.keyFor(item: T): String = pageableModel.getItemId(item)

fun DrilldownSelectionModel<*>.isSelected(key: String): Boolean = selectedItems.containsKey(key)

/** Selects or unselects [item]; without multiple selection, selecting it replaces the selection. */
fun <T> DrilldownSelectionModel<T>.setSelected(key: String, item: T, selected: Boolean) {
    if (!selected) {
        selectedItems.remove(key)
        return
    }
    if (!allowMultipleSelection.value) selectedItems.clear()
    selectedItems[key] = item
}

/** The panel over the list's bottom: how many items are selected, and a switch between them and the whole list. */
@Composable
internal fun SelectedItemsContent(model: DrilldownSelectionModel<*>) {
    val showing = model.showingSelectedItems.value
    Row(
        Modifier.fillMaxWidth().background(MNTheme.colors.surface).padding(MNTheme.spaces.spacing200),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextComponent(
            TextModel(MNString.fromPluralStringRes(R.plurals.drilldown_selected_count, model.selectedItems.size, model.selectedItems.size)),
            MNTheme.newTypography.labelLarge,
            Modifier.weight(1f),
        )
        val label = stringResource(if (showing) R.string.drilldown_show_all else R.string.drilldown_show_selected)
        // Kind 1 goes back to the whole list; kind 2 shows the selection and clears the search.
        val toggle = SearchClearLambda(model, if (showing) 1 else 2)
        SimpleButtonComponent(SimpleButtonModel(label, onClick = { toggle() }), SimpleSecondaryButtonStyle(SimpleButtonSize.Small))
    }
}
