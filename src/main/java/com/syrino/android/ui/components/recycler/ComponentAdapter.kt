package com.syrino.android.ui.components.recycler

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.extensions.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A RecyclerView adapter that pages through an [IndexablePageableModel] and shows each item as a
 * component.
 *
 * Rows, top to bottom: a loading row for the previous page (when the model pages backwards), one
 * row per loaded item, and a loading row for the next page (when the model pages forwards and the
 * footer is not hidden with [toggleFooterVisibility]). A loading row shows a spinner while its page
 * is being fetched or is still to come.
 *
 * Paging: when a loading row is bound, or an item row within [PREFETCH_DISTANCE] of that end, the
 * adapter asks the model's strategy for that page ([loadNextPage], [loadPreviousPage]) in
 * [scope]; each page key ([IndexablePageableModel.nextPageKey]) is asked for once, so rebinding
 * the same rows does not fetch the same page again, while a page that arrives changes the key and
 * lets the next one load. [forceRefresh] clears the model and loads it again from the first page.
 *
 * Items are shown by the registered [ComponentBinder]s: the first one that can bind an item makes
 * and fills its row.
 */
open class ComponentAdapter<T>(
    private val scope: CoroutineScope,
    val pageModel: IndexablePageableModel<T>,
    /** The screen's context; the loading rows are made with it. */
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Where a fetched page goes: after the loaded items, or before them. */
    enum class PaginationDirection {
        FORWARD,
        BACKWARDS,
    }

    /**
     * Runs after each successful fetch. Returns true when it has brought the list's rows up to
     * date itself, so the adapter does not notify the change again.
     */
    fun interface PostFetchSuccessHandler {
        fun accept(result: PaginationResult): Boolean
    }

    private val binders = ComponentBinderRegistry<T>()

    var postFetchSuccessHandler: PostFetchSuccessHandler? = null

    /** Receives the error of any failed fetch; without one, failures are only logged by the fetch. */
    var errorHandler: MNConsumer<CommandError>? = null

    /**
     * True while the fetch of a refresh runs (set by [forceRefresh]). The model was cleared just
     * before, so the rows are brought in line with the empty model as soon as it is set.
     */
    var isFetching: Boolean = false
        set(value) {
            val started = value && !field
            field = value
            if (started) notifyDataSetChangedOnMain()
        }

    /** True while a refresh (see [forceRefresh]) is fetching; paging waits for it. */
    val isForceRefreshing: Boolean
        get() = isFetching

    val isFetchingNext: Boolean
        get() = pageModel.nextPageLoadStrategy?.isFetching == true

    val isFetchingPrevious: Boolean
        get() = pageModel.previousPageLoadStrategy?.isFetching == true

    /**
     * The loading row that started the page load now running (or the last one); the load hides it
     * while a refresh runs. Set before each load starts.
     */
    lateinit var holder: RecyclerView.ViewHolder
        private set

    private var isFooterVisible = true

    // The page keys already asked for, so a page is fetched once however often its rows are bound.
    private var requestedNextKey: String? = null
    private var requestedPreviousKey: String? = null

    // The loading rows as last created, so item rows near an end can start that end's page load.
    private var nextLoadingRow: LoadingViewHolder? = null
    private var previousLoadingRow: LoadingViewHolder? = null

    // The number of item rows the RecyclerView was last told about. A page is added as a ranged
    // insert only when the model grew by exactly that page; anything else rebinds all rows, which
    // is always safe.
    private var notifiedDataCount = pageModel.count

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifiedDataCount = pageModel.count
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifiedDataCount = (notifiedDataCount - itemCount).coerceAtLeast(0)
            }
        })
    }

    fun registerComponentBinder(binder: ComponentBinder<T>) {
        binders.register(binder)
    }

    /**
     * Sets what runs after fetches: [onSuccess] after each page or refresh that succeeded (the
     * adapter still updates the rows), [onError] with the error of each failed one.
     */
    fun setPostFetchEventHandlers(onSuccess: MNConsumer<PaginationResult>, onError: MNConsumer<CommandError>) {
        postFetchSuccessHandler = PostFetchSuccessHandler { result ->
            onSuccess.accept(result)
            false
        }
        errorHandler = onError
    }

    /**
     * Clears the model and loads it again from its first page, in [scope]. [onSuccess] runs once
     * the first page is in (or at once when a refresh is already running); [onError] gets the
     * error of a failed fetch.
     */
    fun forceRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        launchRefresh(onSuccess, onError, null)
    }

    /** As [forceRefresh], then runs [onFinished] however the refresh ended (for a pull spinner). */
    internal fun forceRefresh(onFinished: MNAction) {
        launchRefresh(MNAction { }, MNConsumer { }, onFinished)
    }

    private fun launchRefresh(onSuccess: MNAction, onError: MNConsumer<CommandError>, onFinished: MNAction?) {
        scope.launch {
            if (!isForceRefreshing) {
                // The model starts over, and so do its page keys.
                requestedNextKey = null
                requestedPreviousKey = null
            }
            try {
                // The top-level refresh of this package (the members share its name).
                com.syrino.android.ui.components.recycler.forceRefresh(this@ComponentAdapter, onSuccess, MNConsumer { error ->
                    onError.accept(error as? CommandError ?: CommandError(error.message, cause = error))
                })
            } finally {
                onFinished?.run()
            }
        }
    }

    /** Shows or hides the next-page loading row (for instance while the list is searched). */
    fun toggleFooterVisibility(visible: Boolean) {
        if (isFooterVisible == visible) return
        isFooterVisible = visible
        notifyDataSetChanged()
    }

    /**
     * Shows a page that a fetch added to the model: runs [postFetchSuccessHandler] and, unless it
     * updated the rows itself, inserts the page's rows at its end of the list.
     */
    fun notifyItemsAdded(result: PaginationResult) {
        if (postFetchSuccessHandler?.accept(result) == true) {
            notifiedDataCount = pageModel.count
            return
        }
        val added = pageModel.count - notifiedDataCount
        when {
            added == 0 && result.size == 0 -> Unit
            // Into an empty list, a ranged insert would keep the loading row (the first row) in
            // place and put the page above it, out of sight; a full rebind starts at the top.
            added == result.size && added > 0 && notifiedDataCount > 0 -> {
                val start = when (result.direction) {
                    PaginationDirection.FORWARD -> dataStart + notifiedDataCount
                    PaginationDirection.BACKWARDS -> dataStart
                }
                notifiedDataCount = pageModel.count
                notifyItemRangeInserted(start, added)
                // The row that was first has rows above it now: a row drawn from its neighbour
                // (a chat's sender and day lines) is bound again.
                if (result.direction == PaginationDirection.BACKWARDS) notifyItemChanged(start + added)
            }
            else -> notifyDataSetChanged()
        }
    }

    // region Rows
    /* ****************************************************************************************** */
    private val hasPreviousLoadingRow: Boolean
        get() = pageModel.previousPageLoadStrategy != null

    internal val hasNextLoadingRow: Boolean
        get() = pageModel.nextPageLoadStrategy != null && isFooterVisible

    /** The position of the first item row. */
    private val dataStart: Int
        get() = if (hasPreviousLoadingRow) 1 else 0

    private val nextLoadingRowPosition: Int
        get() = dataStart + pageModel.count

    /** Whether the row at [position] shows an item of the model (and not a loading row). */
    fun isDataItem(position: Int): Boolean = position >= dataStart && position < dataStart + pageModel.count

    /** The model index of the item shown at [position]; see [isDataItem]. */
    fun getDataIndex(position: Int): Int = position - dataStart

    override fun getItemCount(): Int =
        pageModel.count + (if (hasPreviousLoadingRow) 1 else 0) + (if (hasNextLoadingRow) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        isDataItem(position) -> binders.viewTypeFor(pageModel.getItem(getDataIndex(position)))
        position < dataStart -> PREVIOUS_LOADING_VIEW_TYPE
        else -> NEXT_LOADING_VIEW_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        PREVIOUS_LOADING_VIEW_TYPE -> LoadingViewHolder(context).also { previousLoadingRow = it }
        NEXT_LOADING_VIEW_TYPE -> LoadingViewHolder(context).also { nextLoadingRow = it }
        else -> binders.createViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            isDataItem(position) -> {
                val index = getDataIndex(position)
                binders.bind(holder, pageModel.getItem(index))
                // Nearing an end starts that end's page before its loading row comes into view.
                if (index >= pageModel.count - PREFETCH_DISTANCE) nextLoadingRow?.let { requestNextPage(it) }
                if (index < PREFETCH_DISTANCE) previousLoadingRow?.let { requestPreviousPage(it) }
            }
            holder is LoadingViewHolder && position < dataStart -> {
                bindLoadingRow(holder, pageModel.previousPageLoadStrategy, pageModel.previousPageKey, requestedPreviousKey)
                requestPreviousPage(holder)
            }
            holder is LoadingViewHolder -> {
                bindLoadingRow(holder, pageModel.nextPageLoadStrategy, pageModel.nextPageKey, requestedNextKey)
                requestNextPage(holder)
            }
        }
    }

    /**
     * The spinner shows while the page is fetched, and while there is a page to come that was not
     * asked for yet; a page whose fetch failed shows none until its key changes or a refresh.
     */
    private fun bindLoadingRow(row: LoadingViewHolder, strategy: PageLoadStrategy?, key: String, requestedKey: String?) {
        row.itemView.visible(!isForceRefreshing)
        row.showSpinner(strategy != null && (strategy.isFetching || (strategy.hasMore && key != requestedKey)))
    }
    /* ****************************************************************************************** */
    // endregion

    // region Paging
    /* ****************************************************************************************** */
    private fun requestNextPage(row: RecyclerView.ViewHolder) {
        val strategy = pageModel.nextPageLoadStrategy ?: return
        if (isForceRefreshing || !strategy.hasMore || strategy.isFetching) return
        val key = pageModel.nextPageKey
        if (key == requestedNextKey) return
        requestedNextKey = key
        holder = row
        // Asked for while the list binds its rows: the page loads after the layout pass, as a page
        // that is at hand at once would otherwise add its rows in the middle of it.
        scope.launch(Dispatchers.Main) {
            loadNextPage(this@ComponentAdapter)
            onPageLoadEnded()
        }
    }

    private fun requestPreviousPage(row: RecyclerView.ViewHolder) {
        val strategy = pageModel.previousPageLoadStrategy ?: return
        if (isForceRefreshing || !strategy.hasMore || strategy.isFetching) return
        val key = pageModel.previousPageKey
        if (key == requestedPreviousKey) return
        requestedPreviousKey = key
        holder = row
        scope.launch(Dispatchers.Main) {
            loadPreviousPage(this@ComponentAdapter)
            onPageLoadEnded()
        }
    }

    /**
     * Rebinds the loading rows once a page load is over: their spinners follow the new state, and
     * a loading row still on screen (the page did not fill it) asks for the following page.
     */
    private fun onPageLoadEnded() {
        if (hasPreviousLoadingRow) notifyItemChanged(0)
        if (hasNextLoadingRow) notifyItemChanged(nextLoadingRowPosition)
    }

    private fun notifyDataSetChangedOnMain() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged()
        } else {
            scope.launch { notifyDataSetChanged() }
        }
    }
    /* ****************************************************************************************** */
    // endregion

    /**
     * A loading row: a spinner centred in the row. Without its spinner the row takes no space, so
     * a list that has loaded everything ends at its last item.
     */
    private class LoadingViewHolder(context: Context) : RecyclerView.ViewHolder(
        FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            )
        }
    ) {
        private val spinner: ProgressBar = (itemView as ViewGroup).getChildAt(0) as ProgressBar

        fun showSpinner(show: Boolean) {
            spinner.visible(show)
            val padding = if (show) itemView.resources.getDimensionPixelSize(R.dimen.pixel_16dp) else 0
            itemView.setPadding(0, padding, 0, padding)
        }
    }

    companion object {
        /** How many item rows before an end of the list the page beyond that end is fetched. */
        const val PREFETCH_DISTANCE = 5

        private const val PREVIOUS_LOADING_VIEW_TYPE = -1
        private const val NEXT_LOADING_VIEW_TYPE = -2

        /** An adapter that pages through [pageModel] in [scope] (tie it to the screen's lifecycle). */
        @JvmStatic
        fun <T> create(scope: CoroutineScope, pageModel: IndexablePageableModel<T>, context: Context): ComponentAdapter<T> =
            ComponentAdapter(scope, pageModel, context)
    }
}
