package com.syrino.android.features.content.polls.models.json.body

import java.io.Serializable

/** Placeholder (owned by h-attach): the choice a member votes for in a poll. */
data class ChoiceBodyData(val choiceId: Long = 0L) : Serializable
