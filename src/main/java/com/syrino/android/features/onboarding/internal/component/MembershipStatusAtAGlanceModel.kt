package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A one-line summary of where the member's membership stands ("In progress"). */
class MembershipStatusAtAGlanceModel : BaseComponentModel<MembershipStatusAtAGlanceModel>()
{
    var statusText: MNString = MNString.EMPTY
        set(value)
        {
            field = value
            markDirty()
        }
}
