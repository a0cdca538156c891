package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.ViewModel
import app.data.completers.ResultCompleter
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.models.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizQuestionData
import kotlinx.coroutines.CompletableDeferred

/**
 * A quiz being taken on a course item ([card]): the question shown ([position]), the answer
 * chosen for each question so far, and whether they were submitted; it outlives the screen made anew.
 */
class QuizViewModel(val card: CourseItemCard) : ViewModel()
{
    val questions: List<QuizQuestionData>
        get() = card.coursework.quiz?.questions.orEmpty()

    var position = 0

    /** The chosen answer's id by question id. */
    val chosen = LinkedHashMap<Long, Long>()

    var isSubmitted = false

    val question: QuizQuestionData
        get() = questions.getOrElse(position) { QuizQuestionData() }

    val isLastQuestion: Boolean
        get() = position >= questions.lastIndex

    /** The space the quiz is in, as the leave alert names it; the network's own feed has none. */
    val siloName: String
        get() = (OwnableSpace.get(card.owningSpaceId).takeIf { it.isValid() } ?: Network.current()).siloName

    fun choose(answer: AnswerData)
    {
        chosen[question.id] = answer.id
    }

    /** Leaving asks first once an answer was given that is not submitted yet. */
    fun shouldShowAlertOnBackPress(): Boolean = chosen.isNotEmpty() && !isSubmitted

    /** Sends the chosen answers in question order; the answer is the scored attempt. */
    @Suppress("UNCHECKED_CAST")
    suspend fun submit(handler: Any?): SimpleResult<QuizAttemptData>
    {
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.submitQuizAttempt(handler, card.postId, questions.mapNotNull { chosen[it.id] }, ResultCompleter(deferred, 18), ResultCompleter(deferred, 19))
        return deferred.await() as SimpleResult<QuizAttemptData>
    }
}
