package com.syrino.android.data.json

/**
 * The signed-in member's own record as the API returns it after account changes (joining a
 * space, saving the profile). It adds the account's [email] to the member's thin form.
 */
class UserData(
    id: Long = 0L,
    firstName: String = "",
    lastName: String = "",
    avatarUrl: String = "",
    val email: String = "",
) : PersonThinData(id, firstName, lastName, avatarUrl)
