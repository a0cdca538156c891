package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [SwitchComponent], a labelled on/off setting. A flip by the member goes to the
 * toggle handler with the model and the new state; a handler that saves the setting remotely
 * marks the model busy (the switch gives way to a spinner and cannot be flipped) and idle again
 * when the answer comes.
 */
class SwitchModel : BaseComponentModel<SwitchModel>()
{
    var title: MNString = MNString.EMPTY
        private set

    var isChecked: Boolean = false
        private set

    private var toggleHandler: MNBiConsumer<SwitchModel, Boolean>? = null

    fun setTitle(@StringRes res: Int): SwitchModel = setTitle(MNString.fromStringRes(res))

    fun setTitle(title: MNString): SwitchModel
    {
        this.title = title
        return markDirty()
    }

    /** Sets the state in code; the toggle handler is not told. */
    fun toggleChecked(checked: Boolean): SwitchModel
    {
        isChecked = checked
        return markDirty()
    }

    /** Hears each flip by the member, with this model and the new state; null stops listening. */
    fun setOnToggleHandler(handler: MNBiConsumer<SwitchModel, Boolean>?): SwitchModel
    {
        toggleHandler = handler
        return this
    }

    /** A flip by the member: the state changes and the toggle handler hears of it. */
    internal fun toggleByUser()
    {
        toggleChecked(!isChecked)
        toggleHandler?.accept(this, isChecked)
    }
}
