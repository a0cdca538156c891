package com.syrino.android.app.component.edit

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a form field: what it holds and the message under it on the left, which is either a
 * hint or, after a failed validation, an error. Forms clear the error as soon as the member types
 * something valid again.
 */
class EditModel : BaseComponentModel<EditModel>()
{
    var inputText: String = ""
        private set

    /** The message under the field; [MNString.EMPTY] shows none. */
    var leftMessage: MNString = MNString.EMPTY
        private set

    /** Whether [leftMessage] is an error (drawn in the warning colour) rather than a hint. */
    var isLeftMessageError: Boolean = false
        private set

    /** True while the field shows an error message. */
    val hasError: Boolean
        get() = isLeftMessageError && leftMessage != MNString.EMPTY

    fun setInputText(text: String?): EditModel
    {
        inputText = text.orEmpty()
        return markDirty()
    }

    /**
     * Removes the error message, if the field shows one, and signals the change (the field
     * redraws, and anyone listening to the model hears of it). A plain hint stays.
     */
    fun clearLeftMessageErrorAndSignal(): EditModel
    {
        if (!isLeftMessageError) return this
        leftMessage = MNString.EMPTY
        isLeftMessageError = false
        return markDirty()
    }
}
