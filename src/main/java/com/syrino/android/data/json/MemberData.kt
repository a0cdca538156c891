package com.syrino.android.data.json

import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.AmbassadorLevel

/**
 * A member as a member's card or profile loads it: the thin form plus the member's own short
 * bio (and, for the profile page, the rest of the profile). Being a [PersonThinData], it goes
 * wherever a member is named.
 */
class MemberData(
    id: Long = 0L,
    firstName: String = "",
    lastName: String = "",
    avatarUrl: String = "",
    val miniBio: String = "",
    // Profile: who referred the member, and their ambassador rank (null: none).
    val referredBy: PersonThinData? = null,
    val ambassadorLevel: AmbassadorLevel? = null,
    val introduction: String = "",
    val location: String = "",
    val segment: SegmentData? = null,
    val customSegmentTitle: String = "",
    val backgroundImageUrl: String = "",
    // How many members follow this one and how many it follows; whether others may chat with it privately.
    val followers: Int = 0,
    val following: Int = 0,
    val privateChatEnabled: Boolean = true,
    // The dates of the events the member takes part in, each with its event.
    val events: List<EventInstanceData> = emptyList(),
) : PersonThinData(id, firstName, lastName, avatarUrl)
