package com.syrino.android.data.json

import java.io.Serializable

/** How a network presents the app: the name it shows and its logo. */
data class BrandingData(
    val appName: String = "",
    val logoUrl: String = "",
) : Serializable
