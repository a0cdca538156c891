package com.syrino.android.ui.components.recycler

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A scrolling list of rows, with pull-to-refresh and an empty state, set up by its
 * [RecyclerModel].
 *
 * The view, made in code: a frame holding a [SwipeRefreshLayout] around the list ([recycler]) and,
 * over it, the model's empty state component, shown while the adapter has nothing to show (for a
 * [ComponentAdapter], while its model's source is empty; otherwise while it has no rows).
 */
open class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {

    private var list: ComponentRecyclerView? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    private var emptyStateContainer: LinearLayout? = null

    // The adapter the list shows and watches for changes, to show or hide the empty state.
    private var observedAdapter: RecyclerView.Adapter<*>? = null
    private var shownDecoration: RecyclerView.ItemDecoration? = null

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateEmptyState()

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
    }

    /** The list view; reading it before the component has a view throws. */
    val recycler: RecyclerView
        get() = list ?: throw IllegalStateException("RecyclerComponent has no view yet")

    /**
     * True when the list shows the last row that it has laid out in full (or has no rows, or no
     * view yet). For a linear list this looks at the rows themselves: the scroll range of a
     * RecyclerView is an estimate, and the empty loading row at the end of a fully loaded list
     * would throw it off.
     */
    val isScrolledToBottom: Boolean
        get() {
            val view = list ?: return true
            val layoutManager = view.layoutManager as? LinearLayoutManager
            if (layoutManager == null || layoutManager.reverseLayout || layoutManager.orientation != RecyclerView.VERTICAL) {
                return !view.canScrollVertically(1)
            }
            val count = view.laidOutItemCount
            if (count == 0) return true
            // The next page's loading row is laid out only once it is scrolled to, so the row
            // before it, shown in full, is the bottom as well.
            val lastRow = layoutManager.findViewByPosition(count - 1)
                ?: layoutManager.findViewByPosition(count - 2)?.takeIf { (view.adapter as? ComponentAdapter<*>)?.hasNextLoadingRow == true }
                ?: return false
            return lastRow.bottom <= view.height - view.paddingBottom
        }

    /** Whether the pull-to-refresh spinner is showing. */
    val isRecyclerRefreshing: Boolean
        get() = swipeLayout?.isRefreshing ?: model.isRefreshing

    /** Shows or hides the pull-to-refresh spinner, as when a refresh started elsewhere ends. */
    fun toggleRecyclerRefreshing(refreshing: Boolean) {
        model.setRefreshing(refreshing)
    }

    /**
     * Whether touches that move over the list scroll it. Off, the list leaves the gesture to the
     * host around it (a page that scrolls the list along with itself).
     */
    fun toggleTouchIntercept(enable: Boolean) {
        list?.interceptsTouch = enable
    }

    /** Jumps to the row at [position], clamped to the rows there are. */
    fun scrollToPosition(position: Int) {
        val view = list ?: return
        val count = view.adapter?.itemCount ?: 0
        if (count == 0) return
        view.scrollToPosition(position.coerceIn(0, count - 1))
    }

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val context = parent.context
        val recyclerView = ComponentRecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
        val swipe = SwipeRefreshLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            addView(recyclerView)
        }
        // A linear layout, so the empty state component keeps its own size and margins and the
        // container's gravity places it.
        val emptyState = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
        }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            addView(swipe)
            addView(emptyState)
        }
    }

    override fun onInitializeLayout(view: View) {
        val root = view as ViewGroup
        val swipe = root.getChildAt(0) as SwipeRefreshLayout
        // A layout manager serves one list only, so a list view this component had before gives
        // its layout manager and adapter back.
        list?.apply {
            owner = null
            adapter = null
            layoutManager = null
        }
        observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
        observedAdapter = null
        shownDecoration = null
        swipeLayout = swipe
        emptyStateContainer = root.getChildAt(1) as LinearLayout
        // The refresh layout adds its spinner view next to the list, so the list is found by kind.
        list = (0 until swipe.childCount).map { swipe.getChildAt(it) }
            .filterIsInstance<ComponentRecyclerView>().first()
            .also { it.owner = this }
        // A pull shows the spinner by itself; the model decides what is refreshed and when it
        // stops.
        swipe.setOnRefreshListener { model.signalOnRefresh() }
        // The list handles its own taps, row by row.
        detachRootViewClickListener()
    }

    override fun onRenderLayout() {
        val recyclerView = list ?: return
        if (model.isMatchParentHeight) updateRootLayoutParams { params -> params.height = MATCH_PARENT }

        val layoutManager = model.layoutManager
        if (layoutManager != null && recyclerView.layoutManager !== layoutManager) {
            recyclerView.layoutManager = layoutManager
        } else if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }

        if (shownDecoration !== model.itemDecorator) {
            shownDecoration?.let { recyclerView.removeItemDecoration(it) }
            model.itemDecorator?.let { recyclerView.addItemDecoration(it) }
            shownDecoration = model.itemDecorator
        }

        recyclerView.isNestedScrollingEnabled = model.isNestedScrollingEnabled

        swipeLayout?.apply {
            isEnabled = model.swipeToRefreshEnabled
            if (isRefreshing != model.isRefreshing) isRefreshing = model.isRefreshing
        }
    }

    override fun onPopulateView() {
        val recyclerView = list ?: return
        val adapter = model.adapter
        if (observedAdapter !== adapter) {
            observedAdapter?.unregisterAdapterDataObserver(adapterObserver)
            adapter?.registerAdapterDataObserver(adapterObserver)
            observedAdapter = adapter
        }
        if (recyclerView.adapter !== adapter) recyclerView.adapter = adapter

        val container = emptyStateContainer ?: return
        val emptyState = model.emptyStateComponent
        if (emptyState == null) {
            container.removeAllViews()
        } else if (!emptyState.hasRootView() || emptyState.rootView.parent !== container) {
            container.removeAllViews()
            emptyState.hostIn(container)
        }
        container.gravity = if (model.isEmptyStateAlignedToParentTop) {
            Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.CENTER
        }
        updateEmptyState()
    }

    /** Hosts the model's empty state again (after it was replaced) and shows it if the list is empty. */
    fun refreshEmptyState() = onPopulateView()

    /** Shows the empty state in place of the rows while the adapter has nothing to show. */
    private fun updateEmptyState() {
        val container = emptyStateContainer ?: return
        val adapter = model.adapter
        val isEmpty = when (adapter) {
            null -> true
            is ComponentAdapter<*> -> adapter.pageModel.isSourceEmpty()
            else -> adapter.itemCount == 0
        }
        container.visibility = if (isEmpty && model.emptyStateComponent != null) View.VISIBLE else View.GONE
    }

    /** Scrolls go to the model's scroll listener (see [ComponentRecyclerView.onScrolled]). */
    private fun onListScrolled(dx: Int, dy: Int) {
        model.onScrollListener?.accept(model, dx, dy)
    }

    private fun onListDragStarted() {
        model.onStartScrollListener?.run()
    }

    /**
     * The list view. Its scroll hooks report to the component, so a scroll the host fakes with
     * `onScrolled(0, 0)` reaches the model's listener as a real one does; and it can be told to
     * leave touches to its host.
     */
    private class ComponentRecyclerView(context: Context) : RecyclerView(context) {
        var owner: RecyclerComponent? = null
        var interceptsTouch = true

        // The rows as last laid out: the model (and so the adapter's count) may already hold
        // rows that the list is yet to show, and the bottom is where the shown rows end.
        var laidOutItemCount = 0

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            super.onLayout(changed, l, t, r, b)
            laidOutItemCount = adapter?.itemCount ?: 0
        }

        override fun onScrolled(dx: Int, dy: Int) {
            super.onScrolled(dx, dy)
            owner?.onListScrolled(dx, dy)
        }

        override fun onScrollStateChanged(state: Int) {
            super.onScrollStateChanged(state)
            if (state == SCROLL_STATE_DRAGGING) owner?.onListDragStarted()
        }

        override fun onInterceptTouchEvent(e: MotionEvent): Boolean = interceptsTouch && super.onInterceptTouchEvent(e)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(e: MotionEvent): Boolean = interceptsTouch && super.onTouchEvent(e)
    }
}
