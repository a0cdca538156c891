package vm

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Submits the quiz of [fragment] (as `launch(block = QuizSubmissionCoroutine(fragment, viewModel, null))`
 * starts it; the continuation argument of that call form is not used). Once scored, the quiz
 * closes and its results open; the feeds show the new attempt when next shown. Either way the
 * quiz is no longer busy.
 */
class QuizSubmissionCoroutine(private val fragment: QuizFragment, private val viewModel: QuizViewModel, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        val result = viewModel.submit(fragment)
        fragment.quizComponent.model.markIdle()
        when (result)
        {
            is SimpleResult.Success ->
            {
                viewModel.isSubmitted = true
                val card = viewModel.card
                card.coursework = card.coursework.copy(latestAttempt = QuizAttemptThinData(result.data.id))
                Feed.markAllStale()
                // Closed before the results open, so that its back goes to the quiz, not to them.
                fragment.finishQuiz()
                QuizResultsFragment.create(card.course, card, result.data).show()
            }
            is SimpleResult.Failure -> DialogUtil.showError(result.error)
        }
    }
}
