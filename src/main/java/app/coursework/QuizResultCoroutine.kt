/*
 * Fetches one quiz attempt by id through the composite's model and shows the outcome. On success
 * it opens the results screen with the composite's course, its item card and the fetched data. On
 * failure it shows an error dialog. run suspends, so it must be called from a coroutine.
 */
package app.coursework

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.ui.utils.DialogUtil

class QuizResultCoroutine(
    private val composite: CourseworkComposite,
    private val attemptId: Long,
    private val actionCard: ActionCardModel
) {
    suspend fun run() {
        val attemptResult = composite.model.fetchQuizAttempt(attemptId)
        when (attemptResult) {
            is SimpleResult.Success -> {
                // Both branches return the action card to idle before showing anything, so its
                // state does not depend on which outcome arrived.
                actionCard.markIdle()
                QuizResultsFragment.create(
                    composite.model.course,
                    composite.model.courseItemCard,
                    attemptResult.data
                ).show()
            }
            is SimpleResult.Failure -> {
                actionCard.markIdle()
                DialogUtil.showError(attemptResult.error)
            }
        }
    }
}
