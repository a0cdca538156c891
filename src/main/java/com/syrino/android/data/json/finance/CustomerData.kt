package com.syrino.android.data.json.finance

import java.io.Serializable

/**
 * The member's billing customer record: who is billed and where. An empty one (no [id]) stands
 * for a member who has not been billed yet.
 */
data class CustomerData(
    val id: String = "",
    val name: String = "",
    val email: String = "",
    val countryCode: String = "",
) : Serializable
