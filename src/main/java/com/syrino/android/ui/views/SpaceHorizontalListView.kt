package com.syrino.android.ui.views

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListAdapter
import kotlin.math.abs
import kotlin.math.sign

/**
 * A horizontal strip of the views a [ListAdapter] makes, paged one item at a time: a drag that
 * ends settles the nearest item in the middle, a fling moves one item on. The item in the middle
 * is the current one; [OnCurrentViewChangeListener] hears each change of it (as a cheer bar shows
 * the name of the member whose cheer is centred).
 *
 * Touches reach an external touch listener and gesture detector before the strip scrolls, so the
 * host can watch swipes or take a touch over.
 */
class SpaceHorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    /** Hears which item view became the current (centred) one. */
    fun interface OnCurrentViewChangeListener {
        fun onViewChange(view: View)
    }

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    private var adapter: ListAdapter? = null
    private val observer = object : DataSetObserver() {
        override fun onChanged() = populate()

        override fun onInvalidated() = populate()
    }

    private var currentViewChangeListener: OnCurrentViewChangeListener? = null
    private var externalTouchListener: OnTouchListener? = null
    private var externalGestureDetector: GestureDetector? = null

    private var startIndex = 0
    private var firstIndex = 0
    private var lastIndex = Int.MAX_VALUE
    private var currentIndex = -1
    private var isStartPending = true

    /** Set while a touch's release turned into a fling, which then does the paging. */
    private var hasFlung = false

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(WRAP_CONTENT, MATCH_PARENT))
    }

    /** The adapter whose views fill the strip; its data changes refill it. */
    fun setAdapter(adapter: ListAdapter?) {
        this.adapter?.unregisterDataSetObserver(observer)
        this.adapter = adapter
        adapter?.registerDataSetObserver(observer)
        populate()
    }

    /** The item [reset] (and the first layout) centres. */
    fun setStartIndex(index: Int) {
        startIndex = index
    }

    /** The first and last item a drag or fling may settle on. */
    fun setStartAndEnd(start: Int, end: Int) {
        firstIndex = start
        lastIndex = end
    }

    /** Whether the strip may be pulled past its ends (with the platform's edge glow). */
    fun setOvershootEnabled(enabled: Boolean) {
        overScrollMode = if (enabled) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    /** Sees every touch first; returning true keeps the touch from the strip. */
    fun setExternalTouchListener(listener: OnTouchListener?) {
        externalTouchListener = listener
    }

    /** Fed every touch, to recognise gestures (swipes, taps) over the strip. */
    fun setExternalGestureListener(detector: GestureDetector?) {
        externalGestureDetector = detector
    }

    fun setCurrentViewChangeListener(listener: OnCurrentViewChangeListener?) {
        currentViewChangeListener = listener
    }

    /** Refills the strip from the adapter and centres the start item again. */
    fun reset() {
        populate()
        currentIndex = -1
        isStartPending = true
        requestLayout()
    }

    /** Fills the row from the adapter, handing each existing view back to it for reuse. */
    private fun populate() {
        val adapter = adapter
        val count = adapter?.count ?: 0
        for (i in 0 until count) {
            val old: View? = row.getChildAt(i)
            val view = adapter!!.getView(i, old, row)
            if (view !== old) {
                if (old != null) row.removeViewAt(i)
                row.addView(view, i)
            }
        }
        while (row.childCount > count) {
            row.removeViewAt(row.childCount - 1)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (isStartPending && row.childCount > 0) {
            isStartPending = false
            scrollTo(scrollXFor(startIndex.coerceIn(0, row.childCount - 1)), 0)
        }
        updateCurrent()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        updateCurrent()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) hasFlung = false
        externalGestureDetector?.onTouchEvent(ev)
        if (externalTouchListener?.onTouch(this, ev) == true) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        val handled = super.onTouchEvent(ev)
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !hasFlung) {
            scrollToIndex(nearestIndex())
        }
        return handled
    }

    override fun fling(velocityX: Int) {
        // One item per fling, in its direction, instead of a free glide.
        hasFlung = true
        val from = if (currentIndex >= 0) currentIndex else nearestIndex()
        scrollToIndex(from + sign(velocityX.toFloat()).toInt())
    }

    private fun scrollToIndex(index: Int) {
        if (row.childCount == 0) return
        smoothScrollTo(scrollXFor(index.coerceAtMost(lastIndex).coerceAtLeast(firstIndex).coerceIn(0, row.childCount - 1)), 0)
    }

    /** The scroll position that puts item [index]'s centre in the middle of the strip. */
    private fun scrollXFor(index: Int): Int {
        val child = row.getChildAt(index)
        return child.left + child.width / 2 - width / 2
    }

    private fun nearestIndex(): Int {
        val middle = scrollX + width / 2
        var nearest = -1
        var nearestDistance = Int.MAX_VALUE
        for (i in 0 until row.childCount) {
            val child = row.getChildAt(i)
            val distance = abs(child.left + child.width / 2 - middle)
            if (distance < nearestDistance) {
                nearest = i
                nearestDistance = distance
            }
        }
        return nearest
    }

    private fun updateCurrent() {
        val index = nearestIndex()
        if (index < 0 || index == currentIndex) return
        currentIndex = index
        currentViewChangeListener?.onViewChange(row.getChildAt(index))
    }
}
