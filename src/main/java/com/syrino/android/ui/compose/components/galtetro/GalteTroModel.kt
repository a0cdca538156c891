package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Stable
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What a GalteTro list ([VerticalGalteTroComponent], [HorizontalGalteTroComponent]) pages through,
 * and how it lays itself out.
 *
 * The list reads its page loaders from [pageableModel]: a loader item is shown at an end while that
 * end's strategy has more to load, and fetches the page when it is composed. The header and footer
 * slots show where nothing more loads at their end, or always with [alwaysShowHeader] and
 * [alwaysShowFooter]. With [reverseLayout] the list starts at its bottom (or end) edge, as a chat
 * does.
 *
 * Built with the `GalteTroModel(...)` functions below.
 *
 * @param Key the type of the page keys of the list's source: [IndexablePageableModel] keys its pages
 *   by String ([IndexablePageableModel.nextPageKey]), so the models built here are String-keyed.
 * @param Value the type of the items.
 */
@Stable
class GalteTroModel<Key : Any, Value> internal constructor(
    val pageableModel: IndexablePageableModel<Value>,
    val reverseLayout: Boolean,
    /** Pages load when the user presses a load button in a loader slot, not when a spinner shows. */
    val isButtonMode: Boolean,
    /** Whether the owner expects more content than is loaded, as it was when the model was made. */
    val hasMoreContent: Boolean,
    /** Whether the owner was loading content when the model was made. */
    val isLoading: Boolean,
) {
    /** Show the header slot even while earlier pages remain to load. */
    var alwaysShowHeader: Boolean = false

    /** Show the next-page slot even when no later page remains. */
    var alwaysShowFooter: Boolean = false
}

/** A list over [pageableModel] that loads its pages as their spinners come into view. */
fun <Value> GalteTroModel(
    pageableModel: IndexablePageableModel<Value>,
    reverseLayout: Boolean = false,
): GalteTroModel<String, Value> = GalteTroModel(
    pageableModel = pageableModel,
    reverseLayout = reverseLayout,
    isButtonMode = false,
    hasMoreContent = pageableModel.nextPageLoadStrategy?.hasMore == true,
    isLoading = pageableModel.nextPageLoadStrategy?.isFetching == true,
)

/**
 * A list over [loadingState] whose owner tracks loading itself: whether pages load through a
 * button ([isButtonMode]), whether more content is expected and whether it is loading now.
 */
fun <Value> GalteTroModel(
    loadingState: IndexablePageableModel<Value>,
    isButtonMode: Boolean = false,
    hasMoreContent: Boolean = true,
    isLoading: Boolean,
): GalteTroModel<String, Value> = GalteTroModel(
    pageableModel = loadingState,
    reverseLayout = false,
    isButtonMode = isButtonMode,
    hasMoreContent = hasMoreContent,
    isLoading = isLoading,
)

/**
 * Adds the items of a GalteTro list to this lazy list, in visual order from the list's start: the
 * previous-page loader ([spinnerContent]) while earlier pages remain, else [headerContent]; the
 * items ([itemContent]); then the next-page loader ([footerContent]) while later pages remain.
 * With [reverseLayout] the lazy list is laid out from its end, so the items are emitted the other
 * way round to keep each slot at its visual edge.
 *
 * Each loader is given a trigger to call when it wants its page (a spinner as it is composed, a
 * button when pressed): the page is fetched in [scope], which outlives the loader item, and
 * [pageLoaderTrigger] is told with whatever the loader passed (its item scope).
 */
fun LazyListScope.addGalteTroItems(
    model: GalteTroModel<*, *>,
    itemContent: LazyListScope.() -> Unit,
    headerContent: LazyListScope.() -> Unit,
    footerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    spinnerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    pageLoaderTrigger: (Any?) -> Unit,
    scope: CoroutineScope,
    reverseLayout: Boolean,
) {
    val pageableModel = model.pageableModel

    val startSlot: LazyListScope.() -> Unit = {
        val strategy = pageableModel.previousPageLoadStrategy
        val showsLoader = strategy != null && strategy.hasMore
        val showsHeader = !showsLoader || model.alwaysShowHeader
        // The header stays outermost at the visual start: emitted first in a list laid out from
        // its start, last in a reversed one.
        if (showsHeader && !reverseLayout) headerContent()
        if (showsLoader) spinnerContent(loaderTrigger(strategy!!, pageLoaderTrigger, scope))
        if (showsHeader && reverseLayout) headerContent()
    }
    val endSlot: LazyListScope.() -> Unit = {
        val strategy = pageableModel.nextPageLoadStrategy
        if (strategy != null && (strategy.hasMore || model.alwaysShowFooter)) {
            footerContent(loaderTrigger(strategy, pageLoaderTrigger, scope))
        }
    }

    if (reverseLayout) endSlot() else startSlot()
    itemContent()
    if (reverseLayout) startSlot() else endSlot()
}

/**
 * The trigger handed to a loader: fetches the strategy's page in [scope] (a fetch already running
 * makes it a no-op, see [PageLoadStrategy.fetchMore]) and tells [pageLoaderTrigger].
 */
private fun loaderTrigger(
    strategy: PageLoadStrategy,
    pageLoaderTrigger: (Any?) -> Unit,
    scope: CoroutineScope,
): (Any?) -> Unit = { source ->
    scope.launch { strategy.fetchMore() }
    pageLoaderTrigger(source)
}
