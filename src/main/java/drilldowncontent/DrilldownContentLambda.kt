package drilldowncontent

import androidx.compose.runtime.Composable
import app.drilldown.ui.NoOpBooleanHandler
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.drilldownselection.DefaultItemRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

/** The drill-down preview's row renderer: the default row, labelled with its item (there is one [kind] of row). */
class DrilldownContentLambda(
    private val model: DrilldownSelectionModel<String>,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : @Composable (String, String, Boolean) -> Unit {

    @Composable
    override fun invoke(item: String, key: String, isSelected: Boolean) =
        DefaultItemRenderer(item, MNString.fromString(item), key, model, isSelected, NoOpBooleanHandler)
}
