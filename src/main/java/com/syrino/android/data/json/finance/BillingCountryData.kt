package com.syrino.android.data.json.finance

import java.io.Serializable

/** A country a billing address can be in: its ISO code and the name to show. */
data class BillingCountryData(
    val countryCode: String = "",
    val countryName: String = "",
) : Serializable
