package com.syrino.android.features.quiz.screens

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment

/** A quiz screen; its action button finishes the quiz once the last question is answered. */
class QuizFragment : MBFragment()
{
    val actionButton = ButtonComponent(ButtonModel())

    // Placeholder (owned by h-coursework): the quiz's question component.
    val quizComponent = actionButton

    /** Ends the quiz: the button is freed again and the screen closes. */
    suspend fun finishQuiz()
    {
        actionButton.model.markIdle()
        FragmentNavigator.handleBackPressed()
    }
}
