/*
 * Robolectric tests of the profile prompt screens: segment search, short bio, introduction and
 * location. Each test begins with two segments and a feed post holding three profile prompts on
 * the test server, and the app launched signed in. Afterwards, pending user edits are dropped, the
 * activity is closed and the session is cleared. Prompts open as popups, so the helpers search the
 * whole window's view tree from the current fragment's root view and click the nearest clickable
 * ancestor of a text. The tests check the server's stored fields, and that a refused save shows
 * the server's error and clears the screen's busy flag.
 */
package com.syrino.android.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.onboarding.OnboardingTestBase
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.ui.fragments.MBFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import profile.segments.SegmentPromptAction

/** The profile prompt screens (segment, short bio, introduction), Ada (1) signed in. */
@RunWith(RobolectricTestRunner::class)
class ProfilePromptTest : OnboardingTestBase()
{
    /**
     * Kept so teardown can close the activity that `launchSignedIn` started.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun signIn()
    {
        server.addSegments(SegmentData(7, "Engineering"), SegmentData(8, "Design"))
        // The feed's prompts to complete the profile.
        server.addPost(FeedData(30, "profile_prompts", prompts = listOf(PromptData(1, "bio", "Your bio"), PromptData(2, "introduction", "Your introduction"), PromptData(3, "location", "Your location"))))
        controller = launchSignedIn()
        settle()
    }

    @After
    fun signOut()
    {
        // A refused edit such as a blank first name would otherwise stay pending on the shared
        // user and go out with a later save.
        User.current().clearChanges()
        // Closed, so no prompt or dialog stays open for the next test.
        controller.close()
        CurrentSession.clear()
    }

    /**
     * Runs the segment prompt action for a fresh card at position 0, then waits until the
     * navigator shows the segment search screen.
     */
    private fun openSegmentPrompt() = SegmentPromptAction(LargeSegmentPromptCard(), 0).run().also { settle { FragmentNavigator.currentFragment is SearchSegmentFragment } }

    // The prompts are popups: their views are searched from the popup's own window.
    private fun onScreen(text: String): TextView?
    {
        // Builds a lazy depth-first sequence of a view and all its descendants, so `firstOrNull`
        // stops at the first match.
        fun all(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.children?.flatMap(::all) ?: emptySequence())
        // Matches only shown, non-editable TextViews with exactly this text, so text typed into a
        // field does not count. The result is null when there is no current fragment or view.
        return FragmentNavigator.currentFragment?.view?.rootView?.let(::all)
            ?.firstOrNull { it is TextView && it !is EditText && it.isShown && it.text.toString() == text } as TextView?
    }

    private fun tapOnScreen(text: String)
    {
        settle { onScreen(text) != null }
        // Looked up again after the wait, because `settle` does not return the view.
        var view: View = onScreen(text) ?: throw AssertionError("Nothing shows \"$text\"")
        // The label itself is often not clickable, so the loop climbs parents until it reaches one
        // that is.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        settle()
    }

    private fun type(text: String)
    {
        val screen = FragmentNavigator.currentFragment!!
        // The field is chosen by screen type; any screen other than the two search screens is
        // expected to have `R.id.prompt_edit`.
        val field = when (screen) { is SearchSegmentFragment -> R.id.segment_edit; is SearchLocationFragment -> R.id.location_edit; else -> R.id.prompt_edit }
        screen.requireView().findViewById<EditText>(field).setText(text)
        settle()
    }

    @Test
    fun segmentSearchPicksTheMatchOrSavesTheTypedOne()
    {
        openSegmentPrompt()
        // A space typed after "Engin" before the answer asks for "Engin" again: it is listed once.
        FragmentNavigator.currentFragment!!.requireView().findViewById<EditText>(R.id.segment_edit).setText("Engin")
        type("Engin ")
        settle { onScreen("Engineering") != null }
        // Extra passes give a late second answer time to arrive before the list is counted.
        repeat(10) { settle() }
        // With the duplicate answer ignored or replaced, the list holds "Engineering" once.
        assertEquals(1, (FragmentNavigator.currentFragment as SearchSegmentFragment).segments.size)
        tapOnScreen("Engineering")
        // The tap puts the title in the field, which searches again: DONE looks in that answer.
        settle { onScreen("Engineering") != null }
        tapOnScreen("DONE")
        settle { FragmentNavigator.currentFragment !is SearchSegmentFragment }
        // The pick saves the existing segment, id 7.
        assertTrue(server.user(1)?.segment?.id == 7L)

        openSegmentPrompt()
        type("Poetry")
        tapOnScreen("DONE")
        settle { FragmentNavigator.currentFragment !is SearchSegmentFragment }
        // A title with no match is saved as the custom title, with no segment attached.
        assertEquals("Poetry" to null, server.user(1)?.let { it.customSegmentTitle to it.segment })
    }

    @Test
    fun tappingTheSegmentTitleBringsTheListBackToTheTop()
    {
        // Adds 60 more segments, ids 10 to 69, and every title contains "Segment".
        server.addSegments(*(10..69L).map { SegmentData(it, "Segment $it") }.toTypedArray())
        openSegmentPrompt()
        type("Segment")
        val screen = FragmentNavigator.currentFragment as SearchSegmentFragment
        settle { screen.segments.size == 60 }
        val list = screen.requireView().findViewById<ListView>(R.id.segment_list)
        // Scrolls the list down to item 40.
        list.setSelection(40)
        settle()
        // A manual layout pass makes `firstVisiblePosition` reflect the scroll under Robolectric.
        list.layout(list.left, list.top, list.right, list.bottom)
        assertTrue(list.firstVisiblePosition > 0)
        tapOnScreen("Choose a Segment")
        list.layout(list.left, list.top, list.right, list.bottom)
        assertEquals(0, list.firstVisiblePosition)
    }

    @Test
    fun refusedSegmentSaveShowsTheErrorAndAllowsRetry()
    {
        openSegmentPrompt()
        val screen = FragmentNavigator.currentFragment as SearchSegmentFragment
        // An edit the server refuses goes with the segment.
        User.current().newFirstName = " "
        type("Poetry")
        tapOnScreen("DONE")
        assertShows("first_name can't be blank")
        // `committing` must drop back to false, or DONE could not be tapped again.
        assertFalse(screen.committing)
        // Left unsaved, the segment is not shown as the member's nor sent with a later save.
        assertNotEquals("Poetry", User.current().segmentTitle)
    }

    /**
     * Shows the fragment through the navigator and waits until it is resumed.
     */
    private fun open(screen: MBFragment) = FragmentNavigator.showFragment(screen).also { settle { screen.isResumed } }

    /** The prompt screen that the feed's prompt showing [text] opens. */
    private fun openPrompt(text: String): PromptFragment
    {
        tap(text)
        // Waits for a resumed PromptFragment, since the tap opens it asynchronously.
        settle { (FragmentNavigator.currentFragment as? PromptFragment)?.isResumed == true }
        return FragmentNavigator.currentFragment as PromptFragment
    }

    /** The bio prompt's Add a Bio opens the short bio's screen, the introduction prompt's title the introduction's. */
    @Test
    fun shortBioAndIntroductionAreSavedFromTheirPrompts()
    {
        // An introduction typed and left without saving goes with no later save.
        val left = openPrompt("Your introduction")
        assertTrue(left is AddIntroFragment)
        type("Half a thought")
        // Back without saving; the wait below makes sure the screen is gone before the next prompt
        // opens.
        FragmentNavigator.handleBackPressed()
        settle { !left.isAdded }
        for ((prompt, text) in listOf("Add a Bio" to "Analyst", "Your introduction" to "I write programs"))
        {
            val screen = openPrompt(prompt)
            type(text)
            tapOnScreen("SAVE")
            settle { !screen.isAdded }
            // After the bio save, the server's introduction must not hold the abandoned text.
            if (screen is AddMiniBioFragment) assertNotEquals("Half a thought", server.user(1)?.introduction)
        }
        // Both values reached the server, each from its own prompt.
        assertEquals("Analyst" to "I write programs", server.user(1)?.let { it.miniBio to it.introduction })
    }

    @Test
    fun refusedBioSaveResetsTheFlagAndShowsTheError()
    {
        val screen = openPrompt("Add a Bio") as AddMiniBioFragment
        // The same refused first name goes out with the bio save.
        User.current().newFirstName = " "
        type("Analyst")
        tapOnScreen("SAVE")
        assertShows("first_name can't be blank")
        // `isSaving` must be reset after the error, so SAVE works again.
        assertFalse(screen.isSaving)
    }

    @Test
    fun locationPromptOpensTheEditorsPickerAndThePlaceIsSavedWithTheEdits()
    {
        server.addLocations("Paris, France", "Lisbon, Portugal")
        tap("Add Your Location")
        settle { FragmentNavigator.currentFragment is SearchLocationFragment }
        // "par" matches Paris and not Lisbon, which the next check relies on.
        type("par")
        settle { onScreen("Paris, France") != null }
        assertEquals(null, onScreen("Lisbon, Portugal"))
        // Tapped twice, the place closes the picker alone: the editor asks nothing.
        var place: View = onScreen("Paris, France")!!
        while (!place.isClickable) place = place.parent as View
        // The second click lands after the first has begun closing the picker; the check below
        // expects no Discard question from that.
        place.performClick()
        place.performClick()
        settle { FragmentNavigator.currentFragment is ProfileEditFragment }
        assertFalse(shows("Discard"))
        // The editor shows the place picked.
        assertShows("Paris, France")
        tap("Save")
        // The place is sent only when the editor's Save is tapped, not when it is picked.
        settle { server.user(1)?.location == "Paris, France" }
        assertEquals("Paris, France", server.user(1)?.location)
    }

    @Test
    fun refusedLocationSaveShowsTheErrorAndAllowsRetry()
    {
        server.addLocations("Lisbon, Portugal")
        // Opened directly rather than from a prompt, so the fragment's `committing` flag can be
        // read.
        val screen = SearchLocationFragment()
        open(screen)
        User.current().newFirstName = " "
        type("lis")
        tapOnScreen("Lisbon, Portugal")
        assertShows("first_name can't be blank")
        assertFalse(screen.committing)
        // Drops the bad name so that the retry succeeds.
        User.current().newFirstName = null
        // Dismisses the error dialog before the retry.
        tap("OK")
        tapOnScreen("Lisbon, Portugal")
        settle { !screen.isAdded }
        assertEquals("Lisbon, Portugal", server.user(1)?.location)
    }
}
