package com.syrino.android.features.settings.adapters

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The list of the member's purchases in settings; each body row shows one component. */
class SettingsPurchaseListItemAdapter
{
    class BodyAdapter
    {
        class BodyViewHolder(val component: BaseComponent<*, *>) : RecyclerView.ViewHolder(component.rootView)
    }
}
