package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager whose smooth scrolls stop with the target row at a chosen edge:
 * [snapPreference] is one of LinearSmoothScroller's SNAP_TO_START (-1), SNAP_TO_ANY (0, just
 * into view) or SNAP_TO_END (1). The stock manager always uses SNAP_TO_ANY.
 *
 * @param orientation [RecyclerView.HORIZONTAL] (0) or [RecyclerView.VERTICAL] (1)
 */
class SmoothScrollLinearLayoutManager(
    context: Context,
    orientation: Int,
    private val snapPreference: Int
) : LinearLayoutManager(context, orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun getVerticalSnapPreference(): Int = snapPreference

            override fun getHorizontalSnapPreference(): Int = snapPreference
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
