package com.syrino.android.ui.components.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.adapters.holders.ComponentViewHolder

/**
 * The [ComponentBinder]s of one adapter, and the rows they make. A row's view type is the index
 * of the binder that made it, so a recycled row always goes back to a binder that can fill it.
 */
internal class ComponentBinderRegistry<T> {

    private val binders = mutableListOf<ComponentBinder<T>>()

    fun register(binder: ComponentBinder<T>) {
        binders.add(binder)
    }

    /**
     * The view type for [item]: the first registered binder that accepts it, or
     * [UNBOUND_VIEW_TYPE] when none does (the item then takes no space in the list).
     */
    fun viewTypeFor(item: T): Int {
        val index = binders.indexOfFirst { it.canBind(item) }
        return if (index < 0) UNBOUND_VIEW_TYPE else index
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = binders.getOrNull(viewType) ?: return UnboundViewHolder(parent)
        val component = binder.createComponent()
        // The component is created for the list, so its layout parameters suit a RecyclerView;
        // the list adds the view itself.
        component.createView(LayoutInflater.from(parent.context), parent)
        return ComponentViewHolder(component)
    }

    /** Fills the row [holder] with [item] and renders it, whether or not the binder did. */
    fun bind(holder: RecyclerView.ViewHolder, item: T) {
        if (holder !is ComponentViewHolder) return
        val binder = binders.getOrNull(holder.itemViewType) ?: return
        binder.populateComponent(holder.component, item)
        holder.component.renderAndPopulate()
    }

    /** The row of an item that no binder accepts: empty and zero high. */
    private class UnboundViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 0) })

    companion object {
        const val UNBOUND_VIEW_TYPE = -100
    }
}
