package com.syrino.android.data.json

import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.data.QuizData
import java.io.Serializable

/**
 * A post that is an item of a course, as the signed-in member stands with it: what counts toward
 * completing it ([completionCriteria]: "visited", "marked_complete", "quiz"), whether they
 * completed or visited it, its quiz and their latest attempt at it.
 */
data class CourseworkData(
    val courseId: Long = 0L,
    val courseName: String = "",
    val completionCriteria: List<String> = emptyList(),
    val completed: Boolean = false,
    val visited: Boolean = false,
    val quiz: QuizData? = null,
    val latestAttempt: QuizAttemptThinData? = null,
) : Serializable
{
    fun hasCompletionCriteria(criterion: String): Boolean = criterion in completionCriteria
}
