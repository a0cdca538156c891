package com.syrino.android.data.json

import java.io.Serializable

/** One choice of a poll: its text, how many members voted for it, and whether the reader did. */
data class PollChoiceData(val id: Long = 0L, val body: String = "", val voteCount: Int = 0, val voted: Boolean = false) : Serializable
