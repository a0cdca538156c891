package com.syrino.android.features.content.polls.models.json.body

import java.io.Serializable

/** A vote as the client posts it: the chosen [choiceId]. */
data class ChoiceBodyData(val choiceId: Long) : Serializable
