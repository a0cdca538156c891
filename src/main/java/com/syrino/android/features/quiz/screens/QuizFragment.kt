package com.syrino.android.features.quiz.screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.models.CourseItemCard
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizAnswerModel
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A quiz of a course item, one question at a time; its action button goes to the next question,
 * and on the last one submits the answers. Leaving with answers not submitted asks first.
 */
class QuizFragment : FullComponentFragment(), OnFragmentBackListener
{
    val viewModel by viewModels<QuizViewModel> { viewModelFactory { initializer { QuizViewModel(requireArguments().getSerializable("course_item_card") as CourseItemCard) } } }

    /** The question shown and its answers. */
    val quizComponent = ContainerComponent.createBox()

    val actionButton = ButtonComponent(ButtonModel())

    /** The question back asked, whether to leave the quiz. */
    private var leaveQuestion: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Made anew without its model (the activity destroyed, the process kept): the question and answers come from the saved state.
        if (savedInstanceState != null && viewModel.chosen.isEmpty())
        {
            viewModel.position = savedInstanceState.getInt(POSITION_KEY)
            savedInstanceState.getLongArray(CHOSEN_KEY)?.toList()?.chunked(2)?.forEach { (question, answer) -> viewModel.chosen[question] = answer }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putInt(POSITION_KEY, viewModel.position)
        outState.putLongArray(CHOSEN_KEY, viewModel.chosen.flatMap { listOf(it.key, it.value) }.toLongArray())
    }

    override fun onSetupComponents()
    {
        actionButton.model.setOnClickHandler { onActionClicked() }
        addBodyComponent(quizComponent)
        addFooterComponent(actionButton)
        showQuestion()
    }

    private fun showQuestion()
    {
        val question = viewModel.question
        quizComponent.clearChildren()
        quizComponent.addChild(TextComponent(TextModel().setText(MNString.fromString(question.text))))
        question.answers.forEach { answer ->
            quizComponent.addChild(QuizAnswerComponent(QuizAnswerModel(answer, viewModel.chosen[question.id] == answer.id).setOnClickHandler {
                viewModel.choose(answer)
                showQuestion()
            }))
        }
        actionButton.model.setButtonText(MNString.fromStringRes(if (viewModel.isLastQuestion) R.string.quiz_submit else R.string.quiz_next))
            .markEnabled(question.id in viewModel.chosen)
    }

    private fun onActionClicked()
    {
        if (!viewModel.isLastQuestion)
        {
            viewModel.position++
            showQuestion()
            return
        }
        // SwitchAction 16 marks the quiz busy and submits; the submission ends with the screen.
        SwitchAction(this, viewModel, 16).run()
    }

    /** Ends the quiz: the button is freed again and the screen closes. */
    suspend fun finishQuiz()
    {
        actionButton.model.markIdle()
        // Back asked whether to leave while the answers were on their way: they are in now.
        leaveQuestion?.let(FragmentNavigator::removeFragment)
        FragmentNavigator.handleBackPressed()
    }

    override fun onBack(goBack: MNAction?)
    {
        if (!viewModel.shouldShowAlertOnBackPress())
        {
            goBack?.run()
            return
        }
        leaveQuestion = SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.dismiss_quiz_alert_title_template, viewModel.siloName))
            .withSubtitle(R.string.dismiss_quiz_alert_subtitle)
            .withGutters(ActionWithTitle(R.string.no), ActionWithTitle(R.string.yes, goBack))
            .show()
    }

    companion object
    {
        private const val POSITION_KEY = "quiz_position"
        private const val CHOSEN_KEY = "quiz_chosen"

        @JvmStatic
        fun create(card: CourseItemCard) = QuizFragment().withArguments("course_item_card" to card)
    }
}
