package com.syrino.android.features.quiz.data

import com.syrino.android.data.json.AnswerData
import java.io.Serializable

/** One attempt at a quiz, as the API returns it once submitted or when asked for by [id]. */
data class QuizAttemptData(
    val id: Long = 0L,
    val correctCount: Int = 0,
    val results: List<QuizAnswerResultData> = emptyList(),
) : Serializable

/** How one question of an attempt went: the answer the member chose and whether it was right. */
data class QuizAnswerResultData(val question: String = "", val answer: String = "", val correct: Boolean = false) : Serializable

/** The short form of an attempt: the latest one a member made at a quiz. */
data class QuizAttemptThinData(val id: Long = 0L) : Serializable

/** A quiz of a coursework post: its questions in order. */
data class QuizData(val questions: List<QuizQuestionData> = emptyList()) : Serializable

/** A question and the answers offered for it (the API keeps which are right). */
data class QuizQuestionData(val id: Long = 0L, val text: String = "", val answers: List<AnswerData> = emptyList()) : Serializable
