package com.syrino.android.data.json.finance

import java.io.Serializable

/** A past purchase as the purchase history lists it: which bundle, and when it ended. */
data class PurchasedBundleTinyData(
    val id: Long = 0L,
    val bundleId: Long = 0L,
    val name: String = "",
    val endedAt: String = "",
) : Serializable
