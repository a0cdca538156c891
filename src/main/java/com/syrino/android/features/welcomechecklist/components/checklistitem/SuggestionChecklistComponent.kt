package com.syrino.android.features.welcomechecklist.components.checklistitem

/** A checklist step that suggests something to the member. */
class SuggestionChecklistComponent(model: ChecklistItemModel) : ChecklistItemComponent(model)
