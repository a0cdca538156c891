package com.syrino.android.data.json

import java.io.Serializable

/**
 * The short form of a member the API embeds wherever one is named (a message's author, a cheer,
 * a referrer): enough to show a name and avatar and to open the profile.
 *
 * Two of them are the same member when their ids match, whatever else they carry, so member sets
 * built from different answers compare as expected.
 */
open class PersonThinData(
    @JvmField val id: Long = 0L,
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
) : EmptiableData, Serializable {

    /** First and last name as shown in lists and headers. */
    val fullName: String
        get() = "$firstName $lastName".trim()

    /** The API sends an empty object when there is no member; such an object has no id. */
    override fun isEmpty(): Boolean = id == 0L

    override fun equals(other: Any?): Boolean = other is PersonThinData && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(id=$id, fullName=$fullName)"
}
