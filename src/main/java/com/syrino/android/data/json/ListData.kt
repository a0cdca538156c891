package com.syrino.android.data.json

import java.io.Serializable

/**
 * One page of a list the API returns: its [items], the [totalCount] of the whole list, and
 * [totalCountAfter], how many items follow this page (more pages exist while it is above 0).
 */
data class ListData<T>(
    @JvmField val items: List<T> = emptyList(),
    val totalCount: Int = 0,
    val totalCountAfter: Int = 0,
) : EmptiableData, Serializable {

    override fun isEmpty(): Boolean = items.isEmpty()
}
