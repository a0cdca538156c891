package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.FeedFeature
import java.io.Serializable

/**
 * A network as onboarding finds it: [isPrivate] ones let members in on the hosts' approval,
 * [isPaid] ones through their bundle's plans; [questions] are the screening questions a joining
 * member answers.
 */
data class NetworkData(
    val id: Long = 0L,
    val name: String = "",
    val categoryId: Long = 0L,
    val isPaid: Boolean = false,
    val isPrivate: Boolean = false,
    val isSso: Boolean = false,
    val bundleId: Long = 0L,
    val questions: List<String> = emptyList(),
    val featureFlags: Set<FeatureFlag> = emptySet(),
    val transitionalFeatureFlags: Set<TransitionalFeatureFlag> = emptySet(),
    // The network's own settings: an SSO network's locks, its word for segments, plans sold in the
    // app and its own terms.
    val isSsoMiniBioLocked: Boolean = false,
    val isSsoAvatarLocked: Boolean = false,
    val segmentSiloName: String = "",
    val digitalPlansPurchasable: Boolean = false,
    val externalTermsUrl: String = "",
    // The filters and sorts the network's feed offers on its filter panel.
    val feedFilters: List<FeedFeature.Option> = emptyList(),
    val feedSorts: List<FeedFeature.Option> = emptyList(),
) : Serializable
{
    fun toNetwork() = Network(id, name, featureFlags = featureFlags, transitionalFeatureFlags = transitionalFeatureFlags, isSSO = isSso,
        isSSOMiniBioLocked = isSsoMiniBioLocked, isSSOAvatarLocked = isSsoAvatarLocked, segmentSiloName = segmentSiloName,
        digitalPlansPurchasable = digitalPlansPurchasable, paid = isPaid, externalTermsUrl = externalTermsUrl,
        features = listOf(FeedFeature(ownerId = id, feedFilters = feedFilters, feedSorts = feedSorts)))
}

/** A kind of network offered when creating one. */
data class NetworkCategoryData(val id: Long = 0L, val title: String = "") : Serializable

/**
 * The member's standing in a network: "none" (not joined), "pending" (waiting for the hosts),
 * "active", "unpaid", "lapsed" or "rejected".
 */
data class MembershipData(val networkId: Long = 0L, val status: String = "none") : Serializable

/**
 * The member's request to join a bundle of their network that screens who joins: its [status]
 * ("none" before asking, "pending", "approved", "rejected") and the [questions] to answer.
 */
data class BundleRequestData(val status: String = "none", val questions: List<String> = emptyList()) : Serializable
