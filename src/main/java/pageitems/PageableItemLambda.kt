package pageitems

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function5
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.drilldownselection.isSelected
import com.syrino.android.ui.components.drilldownselection.keyFor

/**
 * A loaded row of a drill-down list: the list's item renderer ([itemContent], a compiled
 * `@Composable (item, key, isSelected)`) for [item], selected when its key is.
 */
class PageableItemLambda(
    private val model: DrilldownSelectionModel<*>,
    private val item: Any?,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    private val itemContent: Function5<*, *, *, *, *, *>,
) : @Composable (LazyItemScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val key = (model as DrilldownSelectionModel<Any?>).keyFor(item)
        (itemContent as @Composable (Any?, String, Boolean) -> Unit)(item, key, model.isSelected(key))
    }
}
