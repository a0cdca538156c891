package com.syrino.android.features.quiz.viewmodel

import androidx.lifecycle.ViewModel

/** Placeholder (owned by h-coursework): the state of a quiz being taken. */
class QuizViewModel : ViewModel()
