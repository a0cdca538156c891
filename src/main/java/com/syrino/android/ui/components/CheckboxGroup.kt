package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * Ties check boxes together: in [SELECTION_SINGLE] mode exactly one of them is checked at a time
 * (a tap checks the tapped one and unchecks the others; tapping the checked one changes nothing),
 * in [SELECTION_MULTIPLE] mode each flips on its own. The toggle handler hears every change a tap
 * makes, with the tapped box's model; changes made in code ([toggleIndex]) are not reported.
 */
class CheckboxGroup(private val children: List<BaseComponent<CheckBoxComponent, CheckBoxModel>>)
{
    /** [SELECTION_SINGLE] or [SELECTION_MULTIPLE]. */
    var selectionMode: Int = SELECTION_SINGLE
        private set

    private var toggleHandler: MNConsumer<CheckBoxModel>? = null

    init
    {
        children.forEach { it.model.group = this }
    }

    /** The models of the boxes that are checked, in the group's order. */
    val checkedModels: List<CheckBoxModel>
        get() = children.map { it.model }.filter { it.isChecked }

    fun setSelectionMode(mode: Int): CheckboxGroup
    {
        selectionMode = mode
        // A single-choice group keeps the first checked box only.
        if (mode == SELECTION_SINGLE)
            checkedModels.drop(1).forEach { it.toggleChecked(false) }
        return this
    }

    /** Toggles the box at [index] as a tap would, without telling the toggle handler. */
    fun toggleIndex(index: Int): CheckboxGroup
    {
        val child = children.getOrNull(index)
        if (child == null)
            Timber.w("No check box at %d in a group of %d", index, children.size)
        else
            toggle(child.model)
        return this
    }

    /** Hears each change a tap makes, with the tapped box's model; null stops listening. */
    fun setToggleHandler(handler: MNConsumer<CheckBoxModel>?): CheckboxGroup
    {
        toggleHandler = handler
        return this
    }

    internal fun onChildTapped(model: CheckBoxModel)
    {
        if (toggle(model))
            toggleHandler?.accept(model)
    }

    /** Applies a tap on [model]'s box; returns whether anything changed. */
    private fun toggle(model: CheckBoxModel): Boolean
    {
        if (selectionMode == SELECTION_MULTIPLE)
        {
            model.toggleChecked(!model.isChecked)
            return true
        }
        if (model.isChecked) return false
        // The others are unchecked first, so listeners never see two boxes checked at once.
        children.map { it.model }.filter { it !== model }.forEach { it.toggleChecked(false) }
        model.toggleChecked(true)
        return true
    }

    companion object
    {
        /** Exactly one box is checked, as a choice of sort order. */
        const val SELECTION_SINGLE = 0

        /** Any number of boxes are checked, as a set of filters. */
        const val SELECTION_MULTIPLE = 1
    }
}
