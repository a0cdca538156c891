package com.syrino.android.ui.views.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's list view: the one the recycler components host and hand to their adapters, so
 * adapters can reach the list they fill (to scroll it, or to find a row's holder).
 */
open class MNRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
{
    fun scrollToTop() = scrollToPosition(0)
}
