package com.syrino.android.app.component.viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [ViewPagerComponent]: the pages' adapter, whether the member may swipe, the direction and page animation. */
class ViewPagerModel : BaseComponentModel<ViewPagerModel>() {

    var adapter: RecyclerView.Adapter<*>? = null

    var canSwipePages = true

    var orientation = ViewPager2.ORIENTATION_HORIZONTAL

    /** Whether changing pages animates. */
    var smoothScroll = true
}
