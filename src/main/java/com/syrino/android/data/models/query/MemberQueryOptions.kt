package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Narrows a member list to one group, named by the API's filter key ("hosts_moderators", a
 * presence filter …). An empty filter lists everyone.
 */
class MemberQueryOptions private constructor(val filter: String) : Serializable {

    fun isEmpty(): Boolean = filter.isBlank()

    override fun toString(): String = "MemberQueryOptions(filter=$filter)"

    companion object {
        @JvmStatic
        fun create(filter: String?): MemberQueryOptions = MemberQueryOptions(filter.orEmpty())
    }
}
