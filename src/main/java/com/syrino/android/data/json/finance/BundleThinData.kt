package com.syrino.android.data.json.finance

import java.io.Serializable

/** The short form of a bundle, as lists of products name it. */
data class BundleThinData(
    val id: Long = 0L,
    val name: String = "",
) : Serializable
