package com.syrino.android.data.json

import java.io.Serializable

/** One start for an About Me offered by the assistant; [id] is its AI interaction, rated when used. */
data class AboutMeSuggestionData(val id: Long = 0L, val text: String = "") : Serializable
