package com.syrino.android.data.json.finance

import java.io.Serializable

/**
 * A bundle the member has bought, with the [subscription] that pays for it.
 *
 * [isExternalBundle] marks a purchase made outside this app's own billing (e.g. through another
 * platform's store), which the app cannot change directly.
 */
class PurchasedBundleData(
    id: Long = 0L,
    name: String = "",
    plans: List<PlanData> = emptyList(),
    val isExternalBundle: Boolean = false,
    val subscription: SubscriptionData = SubscriptionData(),
) : BundleData(id, name, plans) {

    val isTrialingSubscription: Boolean
        get() = subscription.isTrialing

    val isTrialingSubscriptionOrPastDue: Boolean
        get() = subscription.isTrialing || subscription.isPastDue

    /** Cancelled by the member but still running until the paid period ends. */
    val isPendingCancellation: Boolean
        get() = subscription.cancelAtPeriodEnd && !subscription.isCanceled

    /**
     * The subscription's state: [status] is "active", "trialing", "past_due" or "canceled"; a
     * subscription the member cancelled stays active with [cancelAtPeriodEnd] until [currentPeriodEnd].
     */
    data class SubscriptionData(
        val id: String = "",
        val status: String = "",
        val cancelAtPeriodEnd: Boolean = false,
        val currentPeriodEnd: String = "",
    ) : Serializable {

        val isTrialing: Boolean
            get() = status == "trialing"

        val isPastDue: Boolean
            get() = status == "past_due"

        val isCanceled: Boolean
            get() = status == "canceled"
    }
}
