package com.syrino.android.ui.components.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The older list adapter, for lists that are not paged: it shows the [items] it holds, each as a
 * component made and filled by the first registered [ComponentBinder] that accepts it. The owner
 * changes [items] and notifies the adapter of the change, as with any RecyclerView adapter.
 */
open class LegacyComponentAdapter<T>(val items: MutableList<T> = mutableListOf()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val binders = ComponentBinderRegistry<T>()

    fun registerComponentBinder(binder: ComponentBinder<T>) {
        binders.register(binder)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = binders.viewTypeFor(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        binders.createViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        binders.bind(holder, items[position])
    }
}
