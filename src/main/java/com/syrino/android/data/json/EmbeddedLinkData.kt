package com.syrino.android.data.json

import java.io.Serializable

/** The preview of a link found in a message or post: where it goes and what it shows. */
data class EmbeddedLinkData(
    val url: String = "",
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
) : EmptiableData, Serializable {

    /** A preview without a URL links nowhere, so it counts as no preview. */
    override fun isEmpty(): Boolean = url.isBlank()
}
