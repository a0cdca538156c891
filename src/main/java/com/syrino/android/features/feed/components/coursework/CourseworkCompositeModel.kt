package com.syrino.android.features.feed.components.coursework

import app.data.completers.ResultCompleter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.fragments.DispatchAction
import com.syrino.android.features.feed.models.CourseItemCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Model of a [CourseworkComposite]: the course item post ([courseItemCard]) with the member's
 * standing on it, and the requests that change or read it.
 */
class CourseworkCompositeModel : BaseComponentModel<CourseworkCompositeModel>()
{
    var courseItemCard: CourseItemCard = CourseItemCard(FeedData(type = "coursework"))
        set(value)
        {
            // A recycled row shows another item: what was noted of the last one's visit is dropped.
            if (value.postId != field.postId)
            {
                hasVisited = false
                pendingRequest = null
            }
            field = value
        }

    val coursework: CourseworkData
        get() = courseItemCard.coursework

    val course: Course<Any>
        get() = courseItemCard.course

    /** Whether the member's visit counted toward completing the item (chat DispatchAction 1). */
    var hasVisited: Boolean = false

    /** A request on the item still under way; cleared once its answer is in. */
    var pendingRequest: Job? = null

    /**
     * Records the member's visit, unless one is under way or it already counted; once the answer
     * is in, chat DispatchAction 1 notes whether it counted and runs [onDone].
     */
    fun recordVisit(handler: SubscriptionHandler, onDone: MNAction)
    {
        // A visit the card already holds as counted (whichever row showed it) is not sent again.
        if (hasVisited || pendingRequest != null || (coursework.visited && coursework.hasCompletionCriteria("visited"))) return
        val card = courseItemCard
        pendingRequest = handler.subscriptionScope.launch {
            NetworkPresenter.visitPost(handler, card.postId)
                .onSuccess {
                    card.coursework = it
                    if (card.postId == courseItemCard.postId)
                    {
                        courseItemCard.coursework = it
                        DispatchAction(this@CourseworkCompositeModel, it.visited, onDone).run()
                    }
                }
                .onFailure { pendingRequest = null }
        }
    }

    /**
     * Marks the item complete ([isComplete]) or not; the card takes the API's answer. An error is
     * shown to the member, and [onError] runs.
     */
    fun updatePostCompletionStatus(handler: SubscriptionHandler, isComplete: Boolean, onSuccess: MNAction, onError: MNAction) =
        NetworkPresenter.setPostCompletion(handler, courseItemCard.postId, isComplete, {
            courseItemCard.coursework = it
            Feed.storeCard(courseItemCard, false)
            onSuccess.run()
        }, {
            DialogUtil.showError(it)
            onError.run()
        })

    /** One of the member's attempts at the item's quiz. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchQuizAttempt(attemptId: Long): SimpleResult<QuizAttemptData>
    {
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getQuizAttempt(null, attemptId, ResultCompleter(deferred, 20), ResultCompleter(deferred, 21))
        return deferred.await() as SimpleResult<QuizAttemptData>
    }
}
