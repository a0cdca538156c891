package vm

import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Placeholder (owned by h-coursework): submits the quiz of [fragment], then finishes it. */
class QuizSubmissionCoroutine(val fragment: QuizFragment, val viewModel: QuizViewModel, val continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) = fragment.finishQuiz()
}
