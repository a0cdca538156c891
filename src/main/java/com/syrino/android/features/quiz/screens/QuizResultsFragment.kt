/*
 * Shows the results of one quiz attempt, read from the arguments that create sets. The title comes
 * from the card's post, else from the course. The attempt goes into the results composite's model
 * before the composite is added to the body.
 */
package com.syrino.android.features.quiz.screens

import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.feed.models.CourseItemCard
import com.syrino.android.features.quiz.components.QuizResultsComposite
import com.syrino.android.features.quiz.components.QuizResultsModel
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The results of an attempt at a course item's quiz, under the item's title (else the course's name). */
class QuizResultsFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    private val results = QuizResultsComposite(QuizResultsModel())

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        val card = getArgumentSafe<CourseItemCard?>("course_item_card", null)
        // Falls back to the course's name when the card is missing or its title is blank; a
        // missing course gives Course.EMPTY's name.
        primaryTitle.model.updateTitle(card?.post?.title.orEmpty().ifBlank { getArgumentSafe<Course<*>>("course", Course.EMPTY).name })
        primaryTitle.attachToFragment(this)
        // A missing attempt gives an empty QuizAttemptData with id 0, a correctCount of 0 and no
        // results.
        results.model.attempt = getArgumentSafe("attempt_data", QuizAttemptData())
        addBodyComponent(results)
    }

    companion object
    {
        // Sets all three keys that onSetupComponents reads.
        @JvmStatic
        fun create(course: Course<*>, card: CourseItemCard, attempt: QuizAttemptData) =
            QuizResultsFragment().withArguments("course" to course, "course_item_card" to card, "attempt_data" to attempt)
    }
}
