package com.syrino.android.features.welcomechecklist.components.checklistitem

/** The checklist step that asks the member to post. */
class PostChecklistComponent(model: ChecklistItemModel) : ChecklistItemComponent(model)
