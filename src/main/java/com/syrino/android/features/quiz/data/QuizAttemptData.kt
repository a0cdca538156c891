package com.syrino.android.features.quiz.data

import java.io.Serializable

/** One attempt at a quiz, as the API returns it once submitted or when asked for by [id]. */
data class QuizAttemptData(val id: Long = 0L) : Serializable

/** The short form of an attempt: the latest one a member made at a quiz. */
data class QuizAttemptThinData(val id: Long = 0L) : Serializable
