package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.json.body.ContactBody

/** The device contacts a contacts list shows. */
class Contacts private constructor(val items: List<ContactBody>)
{
    companion object
    {
        @JvmStatic
        fun create(contacts: List<ContactBody>) = Contacts(contacts)
    }
}
