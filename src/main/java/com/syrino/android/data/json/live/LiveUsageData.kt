package com.syrino.android.data.json.live

import java.io.Serializable

/**
 * What the member has left to spend on live broadcasts in a network: [balance] is the number of
 * engagement boosts still available.
 */
data class LiveUsageData(
    val balance: Int = 0,
) : Serializable
