/*
 * Runs an optional header or footer slot on the stored list scope. Kind 0 handles the footer
 * through the next-page strategy; any other kind handles the header through the previous-page
 * strategy.
 */
package app.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel

class PaginationSlotLambda(
    private val model: GalteTroModel<*, *>,
    private val function: ((LazyListScope) -> Unit)?,
    private val scope: LazyListScope,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (this.kind) {
            0 -> this.invokeFooter(this.scope)
            else -> this.invokeHeader(this.scope)
        }
    }

    private fun invokeHeader(lazyListScope: LazyListScope) {
        // The slot runs when there is no strategy, when its hasMore is false, or when the
        // always-show flag is set. For example, a header with pages left and alwaysShowHeader
        // false is skipped.
        val slotIsInvisible = model.pageableModel.previousPageLoadStrategy?.let {
            !it.hasMore || model.alwaysShowHeader
        } ?: true

        if (slotIsInvisible) {
            function?.invoke(lazyListScope)
        }
    }

    private fun invokeFooter(lazyListScope: LazyListScope) {
        val slotIsInvisible = model.pageableModel.nextPageLoadStrategy?.let {
            !it.hasMore || model.alwaysShowFooter
        } ?: true

        if (slotIsInvisible) {
            function?.invoke(lazyListScope)
        }
    }
}
