package com.syrino.android.data.json

import java.io.Serializable

/** A prompt card's content: a nudge to complete part of the profile (bio, introduction). */
data class PromptData(
    val id: Long = 0L,
    val type: String = "",
    val title: String = "",
    val subtitle: String = "",
) : Serializable
