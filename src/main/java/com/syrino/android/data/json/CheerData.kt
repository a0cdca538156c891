package com.syrino.android.data.json

import java.io.Serializable

/** One cheer on a post: who gave it and when. */
data class CheerData(
    val id: Long = 0L,
    val user: PersonThinData = PersonThinData(),
    val createdAt: String = "",
) : Serializable {

    /** The cheering member's first name, as the cheer bar shows it. */
    val userFirstName: String
        get() = user.firstName

    val userFullName: String
        get() = user.fullName
}
