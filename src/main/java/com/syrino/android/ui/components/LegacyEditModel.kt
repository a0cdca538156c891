package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [LegacyEditComponent], a one-line text field: what it holds, an optional clear
 * button, a length limit with an optional counter of what is left, an error message under it,
 * and whether it takes input at all.
 *
 * The field writes what the member types back to [inputText]. Text set in code
 * ([setInputText]) is shown with events suspended ([areEventsSuspended]), so it does not reach
 * the field's text-change handler as if the member had typed it.
 */
class LegacyEditModel : BaseComponentModel<LegacyEditModel>()
{
    /** The field's text. The field keeps it up to date; assigning it does not redraw. */
    var inputText: MNString = MNString.EMPTY

    var hasClearButton: Boolean = false
        private set

    /** Whether the count of characters left shows under the field (with a limit only). */
    var showInputLimit: Boolean = false
        private set

    /** The most characters the field takes; 0 for no limit. */
    var inputLimit: Int = 0
        private set

    var isEnabled: Boolean = true
        private set

    /** Whether the field takes several lines rather than one. */
    var isMultiline: Boolean = false

    /** The error under the field; [MNString.EMPTY] shows none. */
    var errorText: MNString = MNString.EMPTY
        private set

    /** Shown in the empty field, and as its float label above it once it holds text. */
    var hintText: MNString = MNString.EMPTY

    /** What the member's text must match in full; null takes any text. */
    var pattern: Regex? = null

    /** A mask the field formats the typed text with, such as "[000]-[00]"; null for none. */
    var inputMask: String? = null

    /** The icon at the field's start; 0 for none. */
    var leftIconResId: Int = 0

    /** A badge at the end of the float label row, which then always shows. */
    var badge: BadgeModel? = null

    private var suspendedEvents = 0

    val hasInputLimit: Boolean
        get() = inputLimit > 0

    val hasErrorText: Boolean
        get() = errorText != MNString.EMPTY

    /** The icon at the field's end: the clear button's, or 0 for none. */
    val rightIconResId: Int
        get() = if (hasClearButton) R.drawable.close_24 else 0

    val hasPattern: Boolean
        get() = pattern != null

    val hasInputMask: Boolean
        get() = inputMask != null

    fun isPatternMatch(text: String): Boolean = pattern?.matches(text) ?: true

    /** True while the field's changes come from code, not from the member. */
    fun areEventsSuspended(): Boolean = suspendedEvents > 0

    /** Runs [block] with events suspended; calls may nest. */
    internal fun <T> withEventsSuspended(block: () -> T): T
    {
        suspendedEvents++
        try
        {
            return block()
        }
        finally
        {
            suspendedEvents--
        }
    }

    fun setInputText(text: String?): LegacyEditModel
    {
        inputText = MNString.fromString(text)
        return markDirty()
    }

    /** Gives the field a button that empties it, shown while it holds text. */
    fun setClearButton(): LegacyEditModel
    {
        hasClearButton = true
        return markDirty()
    }

    fun setShowInputLimit(show: Boolean): LegacyEditModel
    {
        showInputLimit = show
        return markDirty()
    }

    fun setInputLimit(limit: Int): LegacyEditModel
    {
        inputLimit = limit
        return markDirty()
    }

    fun markEnabled(enabled: Boolean): LegacyEditModel
    {
        isEnabled = enabled
        return markDirty()
    }

}
