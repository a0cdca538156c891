package com.syrino.android.features.quiz.screens

import androidx.fragment.app.Fragment

/** One question of a quiz; its `"position"` argument is the question's index. */
class QuizQuestionFragment : Fragment()
