/*
 * Shows a drilldown selection component backed by the preview pageable model and a fresh search
 * model, so the screen can be seen without real data.
 */
package app.drilldown.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.drilldownselection.PreviewPageableModel
import com.syrino.android.ui.components.search.SearchModel

import drilldowncontent.DrilldownContentLambda

@Composable
fun DrilldownPreviewComposable() {
    // remember keeps one model across recompositions, so the search text and the selection survive
    // redraws.
    val model = remember {
        DrilldownSelectionModel(
            searchModel = SearchModel(),
            pageableModel = PreviewPageableModel
        )
    }
    DrilldownSelectionComponent(model, DrilldownContentLambda(model, 2))
}
