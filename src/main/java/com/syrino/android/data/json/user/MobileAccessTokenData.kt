package com.syrino.android.data.json.user

import java.io.Serializable

/**
 * A short-lived token that signs the member in to the network's web pages shown inside the app,
 * and when it stops working ([expiresAt], ISO 8601).
 */
data class MobileAccessTokenData(
    val token: String = "",
    val expiresAt: String = "",
) : Serializable
