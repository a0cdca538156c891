package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One step of the welcome checklist. */
open class ChecklistItemComponent(model: ChecklistItemModel) : WelcomeChecklistComponent<ChecklistItemComponent, ChecklistItemModel>(model)

class ChecklistItemModel(val item: Item) : BaseComponentModel<ChecklistItemModel>()
{
    /** The step shown: told when the member has done it ([done]) from [component]. */
    fun interface Item
    {
        fun updateProgress(component: ChecklistItemComponent, done: Boolean)
    }
}
