package com.syrino.android.features.quiz.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.data.json.AnswerData
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Model of a [QuizAnswerComponent]: the [answer] offered and whether it is the one chosen. */
class QuizAnswerModel(val answer: AnswerData, val isChosen: Boolean) : BaseComponentModel<QuizAnswerModel>()

/** One answer to a quiz question, a radio row; a tap goes to the model's click handler. */
class QuizAnswerComponent(model: QuizAnswerModel) : BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model)
{
    private val binding by lazy { ComponentQuizAnswerBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_quiz_answer

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        binding.answer.text = model.answer.text
        binding.answer.isChecked = model.isChosen
    }
}
