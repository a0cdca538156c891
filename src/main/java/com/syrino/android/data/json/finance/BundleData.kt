package com.syrino.android.data.json.finance

import java.io.Serializable

/**
 * Something a member can buy or join: access to one or more spaces, sold through its [plans].
 * About-plan screens offer up to two plans side by side (first and second).
 */
open class BundleData(
    val id: Long = 0L,
    val name: String = "",
    val plans: List<PlanData> = emptyList(),
) : Serializable {

    /** A bundle whose plans all cost nothing is joined, not bought. */
    val isNonpaid: Boolean
        get() = plans.all { it.price == 0L }

    /** The plan marked default, else the first one. */
    val defaultPlan: PlanData
        get() = plans.firstOrNull { it.isDefault } ?: getFirstPlan()

    // A bundle without plans (an empty answer) gives a blank plan rather than failing the screen
    // that lays plans out.
    fun getFirstPlan(): PlanData = plans.getOrNull(0) ?: PlanData(bundleId = id)

    fun getSecondPlan(): PlanData = plans.getOrNull(1) ?: PlanData(bundleId = id)

    override fun toString(): String = "${javaClass.simpleName}(id=$id, name=$name)"
}
