package com.syrino.android.data.json

import java.io.Serializable

/** A post as the API returns it: its author, text and when it was made. */
data class PostData(
    val id: Long = 0L,
    val user: PersonThinData = PersonThinData(),
    val title: String = "",
    val description: String = "",
    val createdAt: String = "",
) : Serializable
