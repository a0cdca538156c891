package com.syrino.android.ui.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil

/**
 * A list fetched a page at a time: while more may follow, a last row shows its spinner, and
 * binding that row asks [fetchMoreItems] for the next page. A page shorter than
 * [getNumberPerPageForFetch], or a failed fetch, ends the list.
 */
abstract class PaginatedRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /** A row showing either its content or, as the last row while loading, its spinner. */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {
        abstract fun getContentView(): View

        abstract fun getLoadingView(): View
    }

    @JvmField
    protected val mItems: MutableList<Any?> = ArrayList()
    private var hasMore = true
    private var fetching = false

    val items: List<Any?>
        get() = mItems

    abstract fun getNumberPerPageForFetch(): Int

    abstract fun fetchMoreItems()

    abstract fun onBindPaginatedViewHolder(holder: ViewHolder, position: Int)

    override fun getItemCount(): Int = mItems.size + if (hasMore) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        holder as ViewHolder
        val loading = position >= mItems.size
        holder.getContentView().visibility = if (loading) View.GONE else View.VISIBLE
        holder.getLoadingView().visibility = if (loading) View.VISIBLE else View.GONE
        if (!loading) onBindPaginatedViewHolder(holder, position)
        else if (!fetching)
        {
            fetching = true
            fetchMoreItems()
        }
    }

    open fun onFetchSuccess(items: List<*>)
    {
        fetching = false
        mItems.addAll(items)
        hasMore = items.size >= getNumberPerPageForFetch()
        notifyDataSetChanged()
    }

    open fun onFetchFail(error: CommandError)
    {
        fetching = false
        hasMore = false
        notifyDataSetChanged()
        DialogUtil.showError(error)
    }
}
