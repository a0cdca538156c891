package com.syrino.android.data.json.user

import java.io.Serializable

/**
 * Realtime news about the member's request to join: its [status] ("approved" or "rejected"), and
 * which approval the hosts gave: the one a private network requires
 * ([isPrivateHostApproval]), or the one that opens a paid bundle to be bought
 * ([isPaidHostApproval]).
 */
data class InviteRequestUpdateData(
    val id: Long = 0L,
    val status: String? = null,
    val isPrivateHostApproval: Boolean = false,
    val isPaidHostApproval: Boolean = false,
) : Serializable
