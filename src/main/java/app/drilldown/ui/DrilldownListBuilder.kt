/*
 * Adds rows to a lazy list for a drilldown selection and hands the same item content function to
 * every row. Kind 0 lists the entries of the model's selected items, and any other kind lists the
 * items of its pageable model.
 */
package app.drilldown.ui

import androidx.compose.foundation.lazy.LazyListScope

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

import kotlin.jvm.functions.Function5

import lazyitems.RendererEntryLambda
import pageitems.PageableItemLambda

class DrilldownListBuilder(
    private val model: DrilldownSelectionModel<*>,
    private val itemContent: Function5<*, *, *, *, *, *>,
    private val kind: Int
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                for (entry in model.selectedItems.entries) {
                    scope.item(content = RendererEntryLambda(itemContent, entry, 6))
                }
            }
            else -> {
                // Each pageable item becomes its own lazy item, so an empty pageable model adds no
                // rows.
                for (item in model.pageableModel) {
                    scope.item(content = PageableItemLambda(model, item, 2, itemContent))
                }
            }
        }
    }
}
