package com.syrino.android.data.json

import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.AmbassadorLevel

/**
 * The signed-in member's own record as the API returns it (loading the member, joining or leaving
 * a space, saving the profile). It adds to the member's thin form the account's [email], the
 * profile as the member filled it in, and the ids of the members and spaces the member is linked
 * to.
 *
 * [segment] is the segment picked from the network's list; [customSegmentTitle] one the member
 * typed instead (the two exclude each other).
 */
class UserData(
    id: Long = 0L,
    firstName: String = "",
    lastName: String = "",
    avatarUrl: String = "",
    val email: String = "",
    val miniBio: String = "",
    val introduction: String = "",
    val location: String = "",
    val segment: SegmentData? = null,
    val customSegmentTitle: String = "",
    val backgroundImageUrl: String = "",
    val followedMemberIds: List<Long> = emptyList(),
    val blacklistedMemberIds: List<Long> = emptyList(),
    val flexSpaceIds: List<Long> = emptyList(),
    // Who referred the member, and their ambassador rank (null: none), as on a member's card.
    val referredBy: PersonThinData? = null,
    val ambassadorLevel: AmbassadorLevel? = null,
    // How many members follow this one, and how many it follows.
    val followers: Int = 0,
    val following: Int = 0,
    // Whether the member may invite people into the network.
    val canInviteToNetwork: Boolean = false,
    // What the member may post in each space, by space id (0: spaces without an entry of their own).
    val creatablePostTypes: Map<Long, Set<String>> = emptyMap(),
    val personalLinks: List<EmbeddedLinkData> = emptyList(),
    // The dates of the events the member takes part in, each with its event, as on a member's record.
    val events: List<EventInstanceData> = emptyList(),
) : PersonThinData(id, firstName, lastName, avatarUrl)
