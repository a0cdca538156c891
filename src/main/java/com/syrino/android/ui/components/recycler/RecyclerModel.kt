package com.syrino.android.ui.components.recycler

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [RecyclerComponent]: the list's adapter, layout manager and decoration, how it scrolls
 * and refreshes, and the component shown in its place while it has nothing to show.
 *
 * Properties that callers set both ways (`adapter = x` and `setAdapter(x)`) have a setter
 * function next to the property; each change re-renders an attached component.
 */
open class RecyclerModel : BaseComponentModel<RecyclerModel>() {

    /** The list's adapter; a [ComponentAdapter] also tells the component when its source is empty. */
    var adapter: RecyclerView.Adapter<*>? = null
        @JvmName("updateAdapter") set(value) {
            field = value
            markDirty()
        }

    /** The list's layout manager; without one the list is a vertical linear list. */
    var layoutManager: RecyclerView.LayoutManager? = null
        private set

    /** Drawn over and between the rows; null for none. */
    var itemDecorator: RecyclerView.ItemDecoration? = null
        @JvmName("updateItemDecorator") set(value) {
            field = value
            markDirty()
        }

    /** Whether pulling the list down refreshes it (see [signalOnRefresh]). */
    var swipeToRefreshEnabled: Boolean = true
        @JvmName("updateSwipeToRefreshEnabled") set(value) {
            field = value
            markDirty()
        }

    /** Whether the pull-to-refresh spinner shows. */
    var isRefreshing: Boolean = false
        private set

    /** Off where the list sits inside a host that scrolls around it. */
    var isNestedScrollingEnabled: Boolean = true
        private set

    /** When set, the list fills its parent's height instead of wrapping its rows. */
    var isMatchParentHeight: Boolean = false
        private set

    /** Shown in place of the rows while the list has nothing to show; null for nothing. */
    var emptyStateComponent: BaseComponent<*, *>? = null
        @JvmName("updateEmptyStateComponent") set(value) {
            field = value
            markDirty()
        }

    /** The empty state sits at the top of the list's area instead of in its middle. */
    var isEmptyStateAlignedToParentTop: Boolean = false
        private set

    /** Told of every scroll, with this model and the distance scrolled (x, y) in pixels. */
    var onScrollListener: MNTriConsumer<in RecyclerModel, in Int, in Int>? = null
        private set

    /** Told when the user starts dragging the list. */
    var onStartScrollListener: MNAction? = null
        private set

    fun setAdapter(adapter: RecyclerView.Adapter<*>?): RecyclerModel {
        this.adapter = adapter
        return this
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager?): RecyclerModel {
        this.layoutManager = layoutManager
        return markDirty()
    }

    fun setSwipeToRefreshEnabled(enabled: Boolean): RecyclerModel {
        swipeToRefreshEnabled = enabled
        return this
    }

    fun setEnableNestedScrolling(enabled: Boolean): RecyclerModel {
        isNestedScrollingEnabled = enabled
        return markDirty()
    }

    fun setMatchParentHeight(): RecyclerModel {
        isMatchParentHeight = true
        return markDirty()
    }

    fun setEmptyStateComponent(component: BaseComponent<*, *>?): RecyclerModel {
        emptyStateComponent = component
        return this
    }

    fun alignEmptyStateComponentToParentTop(): RecyclerModel {
        isEmptyStateAlignedToParentTop = true
        return markDirty()
    }

    /** Aligns the empty state by [gravity]: to the top, or centred. */
    fun setEmptyStateAlignment(gravity: Int): RecyclerModel {
        isEmptyStateAlignedToParentTop = gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.TOP
        return markDirty()
    }

    fun setOnScrollListener(listener: MNTriConsumer<in RecyclerModel, in Int, in Int>?): RecyclerModel {
        onScrollListener = listener
        return this
    }

    /** For listeners that only need to know that the list scrolled. */
    fun setOnScrollListener(listener: MNAction): RecyclerModel =
        setOnScrollListener(MNTriConsumer<RecyclerModel, Int, Int> { _, _, _ -> listener.run() })

    fun setOnStartScroll(listener: MNAction?): RecyclerModel {
        onStartScrollListener = listener
        return this
    }

    /** Shows or hides the pull-to-refresh spinner. */
    fun setRefreshing(refreshing: Boolean): RecyclerModel {
        isRefreshing = refreshing
        return markDirty()
    }

    /**
     * The user pulled the list to refresh it: a [ComponentAdapter] reloads its model from the first
     * page, and the spinner shows until that is over. A list with any other adapter has nothing to
     * reload, so its spinner stops at once; models of such lists refresh their data here.
     */
    open fun signalOnRefresh() {
        val componentAdapter = adapter as? ComponentAdapter<*>
        if (componentAdapter == null) {
            setRefreshing(false)
            return
        }
        setRefreshing(true)
        componentAdapter.forceRefresh(MNAction { setRefreshing(false) })
    }
}
