package com.syrino.android.data.json.space

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.data.json.finance.PlanData
import java.io.Serializable

/**
 * A space (a network, a flex space) as the API describes it: its [name], the avatar shown on light
 * backgrounds, and [siloName], how copy names it (blank for its name).
 */
data class SpaceData(
    val id: Long = 0L,
    val name: String = "",
    val lightAvatarUrl: String = "",
    val siloName: String = "",
    // Promo card: how a member who is not in the space may join it.
    val subtitle: String = "",
    val isPublic: Boolean = false,
    val isPaid: Boolean = false,
    val suggestedPlan: PlanData = PlanData(),
    val suggestedPlanBundleType: String = "",
    val hasPendingInviteRequest: Boolean = false,
    // The space's tabs, in order.
    val features: List<Feature> = emptyList(),
) : Serializable
