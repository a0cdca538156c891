package com.syrino.android.data.json.body

import java.io.Serializable

/**
 * A contact from the device's address book, sent when inviting people: found either by email or
 * by phone number, with the contact's thumbnail for the invite list.
 */
data class ContactBody(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val photoThumbUri: String = "",
) : Serializable {

    companion object {
        /** An email contact has no phone; a phone contact passes an empty [email]. */
        @JvmStatic
        @JvmOverloads
        fun create(name: String, email: String, phone: String = "", photoThumbUri: String = ""): ContactBody =
            ContactBody(name, email, phone, photoThumbUri)
    }
}
