package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

/** A title showing a member: their avatar and full name. Tapping it usually opens the profile. */
class PersonGutterModel : BaseGutterModel<PersonGutterModel>() {

    var person: PersonThinData = PersonThinData()
        private set

    fun setPerson(person: PersonThinData): PersonGutterModel {
        this.person = person
        return markDirty()
    }

    /** Which status changes of [person] the title follows. */
    var trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE
        private set

    fun setTrackingMode(mode: Avatar.UpdateTrackingMode): PersonGutterModel {
        trackingMode = mode
        return markDirty()
    }
}
