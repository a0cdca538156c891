package com.syrino.android.data.json.finance

import java.io.Serializable

/**
 * One way to pay for a bundle (e.g. monthly or yearly): its [price] in the currency's minor unit
 * (cents), billed every [interval]. [isDefault] marks the plan a bundle offers first.
 *
 * A token-gated plan is open only to holders of a web3 token, named by [tokenGateAddress]; the
 * app cannot sell such a plan.
 */
data class PlanData(
    val id: Long = 0L,
    val bundleId: Long = 0L,
    val name: String = "",
    val price: Long = 0L,
    val currency: String = "",
    val interval: String = "",
    val isDefault: Boolean = false,
    val tokenGateAddress: String? = null,
) : Serializable {

    fun isTokenGated(): Boolean = !tokenGateAddress.isNullOrBlank()

    // Promo card: read as properties there (the app's class was Java, which allows both forms).
    val isTokenGated: Boolean
        @JvmName("tokenGated") get() = isTokenGated()

    val isPaid: Boolean
        get() = price > 0
}
