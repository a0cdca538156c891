package com.syrino.android.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A list row that is a component: the row's view is the [component]'s root view, and binding the
 * row fills the component's model.
 */
class ComponentViewHolder(val component: BaseComponent<*, *>) : RecyclerView.ViewHolder(component.rootView)
