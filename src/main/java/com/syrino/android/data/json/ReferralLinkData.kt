package com.syrino.android.data.json

import java.io.Serializable

/** The member's personal invite link, to copy or share. */
data class ReferralLinkData(
    val referralLink: String = "",
) : Serializable
