package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData

/** A title showing a member: their avatar and full name. Tapping it usually opens the profile. */
class PersonGutterModel : BaseGutterModel<PersonGutterModel>() {

    var person: PersonThinData = PersonThinData()
        private set

    fun setPerson(person: PersonThinData): PersonGutterModel {
        this.person = person
        return markDirty()
    }
}
