/*
 * Drives the app's feed against a fake server that is seeded with two coursework posts by Bob. The
 * tests cover a coursework card from end to end: the completion switch and its failure, the quiz
 * with its back-press prompt and results, completing a card from the saved list, and how card
 * openings are counted as visits. Each test reads the screen as text, taps by label and waits on
 * records the server keeps, such as completions, visits and cheers. The helpers near the end walk
 * the view tree for switches and for one shown label.
 */
package com.syrino.android.features.quiz

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.CourseworkData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.payments.holdAnswers
import com.syrino.android.features.quiz.data.QuizData
import com.syrino.android.features.quiz.data.QuizQuestionData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.screens.QuizResultsFragment
import com.syrino.android.app.navigation.FragmentNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.widget.TextView

/** A coursework post of the main tab's feed: its completion switch, its quiz and the results. */
@RunWith(RobolectricTestRunner::class)
class CourseworkTest : SignedInAppTest()
{
    /**
     * Post 30 carries both "marked_complete" and "quiz" with a two-question quiz. Post 31 carries
     * only "visited", and the visit test relies on that to see it counted once.
     */
    override fun beforeLaunch()
    {
        val quiz = QuizData(listOf(
            QuizQuestionData(1, "2 + 2?", listOf(AnswerData(11, 1, "4"), AnswerData(12, 1, "5"))),
            QuizQuestionData(2, "Capital of France?", listOf(AnswerData(21, 2, "Paris"), AnswerData(22, 2, "Rome"))),
        ))
        val coursework = CourseworkData(3, "Basics", listOf("marked_complete", "quiz"), quiz = quiz)
        val bob = PersonThinData(2, "Bob", "Builder")
        server.addPost(FeedData(30, "coursework", PostData(30, bob, "Lesson one"), coursework = coursework))
        server.addPost(FeedData(31, "coursework", PostData(31, bob, "Lesson two"), coursework = CourseworkData(3, "Basics", listOf("visited"))))
        // Answer ids 11 and 21 belong to "4" and "Paris". The first test picks "4" (id 11) and
        // "Rome" (id 22), which is why it expects "1 of 2 right".
        server.setQuizKey(30, 11, 21)
    }

    private fun shown() = texts(activity.window.decorView)

    @Test
    fun aCourseItemIsMarkedCompleteAndItsQuizTakenThenItsResultsSeenAgain()
    {
        await { "Mark as complete" in shown() }
        tap("Mark as complete")
        // Waits for member 1's completion of post 30 to reach the server.
        await { 1L in server.completedBy(30) }

        tap("Take the quiz")
        screen<QuizFragment>()
        tap("4")
        tap("Next")
        // Made anew from its parcelled state (its model not kept), the quiz stays on its question with the answers given.
        bringBack()
        screen<QuizFragment>()
        tap("Rome")
        // Answers not sent yet: back asks first, and No stays.
        FragmentNavigator.handleBackPressed()
        idle()
        assertTrue("Leave the quiz for Makers?" in dialogTexts())
        tap("No")
        // Back while the answers are on their way asks too; once they are in, the question goes with the quiz.
        holdAnswers(server) {
            tap("Submit")
            FragmentNavigator.handleBackPressed()
            idle()
        }
        // The results screen comes up only once the held answers are let through.
        val results = screen<QuizResultsFragment>()
        await { "1 of 2 right" in texts(results.requireView()) }
        assertFalse("Leave the quiz for Makers?" in dialogTexts())
        // The results list the post's title, the question answered wrongly and the answer chosen
        // for it.
        assertTrue(texts(results.requireView()).containsAll(listOf("Lesson one", "Capital of France?", "Rome")))

        // The quiz is gone; back on the feed, the card offers the latest attempt's results.
        FragmentNavigator.handleBackPressed()
        // Both conditions are needed: the main fragment must be current and the card must already
        // offer its results.
        await { FragmentNavigator.currentFragment === FragmentNavigator.mainFragment && "See results" in shown() }
        tap("See results")
        // The safe cast and the null view keep the condition false until a results screen with a
        // view is current.
        await { (FragmentNavigator.currentFragment as? QuizResultsFragment)?.view?.let { "1 of 2 right" in texts(it) } == true }
    }

    @Test
    fun anItemMarkedCompleteInSavedPostsShowsCompleteOnTheMainFeed()
    {
        await { "Mark as complete" in shown() }
        // Advances the main looper's clock by a second, so work the feed has posted with a delay
        // runs before the menu is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val more = ArrayList<View>()
        activity.window.decorView.findViewsWithText(more, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        // Buttons are found by their content description and only shown ones count; the last of
        // them is clicked.
        more.filter { it.isShown }.last().performClick()
        idle()
        tap("Save")
        // The member goes on once the save is answered (its loading dialog closes); an answer
        // that came after the completion would put back the card it was given.
        await { server.savedPosts(1) == listOf(30L) && User.current().savedPosts == listOf(30L) }
        SavedPostsFragment.create().show()
        await { "Mark as complete" in texts(screen<SavedPostsFragment>().requireView()) }
        tap("Mark as complete")
        await { 1L in server.completedBy(30) }
        FragmentNavigator.handleBackPressed()
        // The completion made in the saved list must show on the main feed as the first shown
        // switch being checked.
        await { FragmentNavigator.currentFragment === FragmentNavigator.mainFragment && switches(FragmentNavigator.mainFragment!!.requireView()).firstOrNull { it.isShown }?.isChecked == true }
    }

    @Test
    fun leavingAQuizAsksOnlyOnceAnAnswerIsGivenAndYesLeaves()
    {
        await { "Take the quiz" in shown() }
        tap("Take the quiz")
        screen<QuizFragment>()
        // With no answer given, back leaves at once: the wait needs the main fragment current, and
        // no dialog is tapped.
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment === FragmentNavigator.mainFragment && "Take the quiz" in shown() }

        tap("Take the quiz")
        screen<QuizFragment>()
        // "5" is a wrong answer to the first question; once any answer is given, back asks, and
        // Yes leaves.
        tap("5")
        FragmentNavigator.handleBackPressed()
        idle()
        tap("Yes")
        await { FragmentNavigator.currentFragment === FragmentNavigator.mainFragment && "Take the quiz" in shown() }
    }

    @Test
    fun aFailedCompletionPutsTheSwitchBack()
    {
        await { "Mark as complete" in shown() }
        // With the server stopped, the completion request fails and an error dialog is expected.
        server.stop()
        tap("Mark as complete")
        await { dialogTexts().isNotEmpty() }
        // single also asserts that exactly one switch is shown.
        val switch = switches(activity.window.decorView).single { it.isShown }
        assertFalse(switch.isChecked)
    }

    @Test
    fun openingACourseItemCountsOnceWhereVisitsCompleteItAndEachTimeElsewhere()
    {
        fun open(title: String)
        {
            tap(title)
            screen<PostDetailFragment>()
            FragmentNavigator.handleBackPressed()
            await { FragmentNavigator.currentFragment === FragmentNavigator.mainFragment && title in shown() }
        }
        await { "Lesson two" in shown() }
        open("Lesson one")
        open("Lesson two")
        // After the first round each post has one visit.
        await { server.visitsOf(30).size == 1 && server.visitsOf(31).size == 1 }
        // Extra looper passes, so any late visit for post 31 lands before the second round is
        // counted.
        repeat(5) { idle() }
        open("Lesson one")
        open("Lesson two")
        await { server.visitsOf(30).size == 2 }
        // Post 31 keeps its single visit, while post 30 gains one per opening.
        assertEquals(listOf(1L), server.visitsOf(31))
        // Drawn again on another row (a cheer redraws it), the item still counts once.
        val row = generateSequence(find(activity.window.decorView, "Lesson two")) { it.parent as? View }.first { it.parent is RecyclerView }
        find(row, "Cheer")!!.performClick()
        await { 1L in server.cheers(31) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        open("Lesson two")
        open("Lesson one")
        await { server.visitsOf(30).size == 3 }
        assertEquals(listOf(1L), server.visitsOf(31))
    }

    /**
     * Depth-first collection that includes hidden switches; callers filter by isShown.
     */
    private fun switches(view: View): List<Switch> = when (view)
    {
        is Switch -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first in child order: returns the first shown TextView whose whole text equals the
     * label, or null when there is none.
     */
    private fun find(view: View, text: String): View? = when
    {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun takeTheQuizTappedTwiceOpensOneQuiz()
    {
        await { find(activity.window.decorView, "Take the quiz") != null }
        // Goes up from the label to the first view with a click listener, so both clicks reach the
        // handler with no looper pass between them.
        val take = generateSequence(find(activity.window.decorView, "Take the quiz")) { it.parent as? View }.first { it.hasOnClickListeners() }
        take.performClick()
        take.performClick()
        screen<QuizFragment>()
        FragmentNavigator.handleBackPressed()
        repeat(5) { idle() }
        // One back returning to the main fragment shows that only one quiz was pushed.
        assertTrue("After back: ${FragmentNavigator.currentFragment}", FragmentNavigator.currentFragment === FragmentNavigator.mainFragment)
    }
}
