package com.syrino.android.data.json

import java.io.Serializable

/** A member's answer to a question, as the API stores it. */
data class AnswerData(
    val id: Long = 0L,
    val questionId: Long = 0L,
    val text: String = "",
) : Serializable
