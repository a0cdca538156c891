package com.syrino.android.data.models

import java.io.Serializable

/**
 * A rank of a network's ambassador programme, earned by inviting members: its [name] and the
 * medal shown on the ambassador's profile.
 */
data class AmbassadorLevel(
    val id: Long = 0L,
    val name: String = "",
    val medalImageUrl: String = "",
) : Serializable {

    companion object {
        /** Not an ambassador. */
        @JvmField
        val NONE = AmbassadorLevel()
    }
}
