package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the member rows ([SimpleMemberListItemComponent], [SelectableMemberListItemComponent]):
 * the [person] shown, the line under the name ([subtitle]; by default the member's segment, else
 * their mini bio) and, for selectable rows, whether the member is chosen ([isSelected]), whether
 * that may change ([isSelectionEnabled]) and who hears of a change ([onSelectionChanged]).
 */
class MemberListItemModel(person: Person) : BaseComponentModel<MemberListItemModel>()
{
    var person: Person = person
        private set

    private var customSubtitle: MNString? = null

    var isSelected: Boolean = false
        private set

    var isSelectionEnabled: Boolean = true
        private set

    var onSelectionChanged: MNConsumer<MemberListItemModel>? = null
        private set

    val subtitle: MNString
        get() = customSubtitle ?: MNString.fromString(person.segmentTitle.ifBlank { person.miniBio })

    fun setPerson(person: Person): MemberListItemModel
    {
        this.person = person
        return markDirty()
    }

    /** Null goes back to the member's segment or mini bio. */
    fun setSubtitle(subtitle: MNString?): MemberListItemModel
    {
        customSubtitle = subtitle
        return markDirty()
    }

    fun setSelected(selected: Boolean): MemberListItemModel
    {
        isSelected = selected
        return markDirty()
    }

    fun setSelectionEnabled(enabled: Boolean): MemberListItemModel
    {
        isSelectionEnabled = enabled
        return markDirty()
    }

    fun setOnSelectionChanged(listener: MNConsumer<MemberListItemModel>?): MemberListItemModel
    {
        onSelectionChanged = listener
        return this
    }

    /** Flips the selection, as a tap on a selectable row does, and reports it; false if disabled. */
    fun toggleSelected(): Boolean
    {
        if (!isSelectionEnabled) return false
        setSelected(!isSelected)
        onSelectionChanged?.accept(this)
        return true
    }
}
