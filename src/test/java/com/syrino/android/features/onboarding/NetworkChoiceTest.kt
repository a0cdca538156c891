package com.syrino.android.features.onboarding

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.onboarding.external.models.NetworkCategoryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import android.os.Bundle
import com.syrino.android.app.network.NetworkPresenter
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.models.NetworkData
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListFragmentModel

/** Job 1: a signed-out start finds a network by name and enters it after signing in. */
@RunWith(RobolectricTestRunner::class)
class NetworkChoiceTest : OnboardingTestBase()
{
    /**
     * The club is id 10, and the member with user id 1 is active in it. That makes Chess Club the
     * one network the search can enter after sign-in.
     */
    @Test
    fun signedOutStartSearchesChoosesAndEntersANetwork()
    {
        server.addNetwork(club)
        // A second network, id 11, whose name also contains "chess", so that query matches two
        // results.
        server.addNetwork(club.copy(id = 11, name = "Chess Masters"))
        server.setMembership(10, 1, "active")
        launch()
        tap("Find your network")
        val search = awaitScreen<ExternalNetworkSearchFragmentModel>()
        type("Network name", "chess")
        // "chess" matches both Chess Club and Chess Masters.
        settle { search.results.size == 2 }
        // A query of only spaces empties the results at once. The assertion runs with no settle in
        // between.
        type("Network name", "  ")
        assertTrue(search.results.isEmpty())
        // "club" matches only Chess Club, which is then tapped.
        type("Network name", "club")
        tap("Chess Club")

        type("E-mail", "ada@example.com")
        type("Password", "secret")
        tap("Sign in")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        // Id 10 confirms that the searched network was entered, not Chess Masters (11).
        assertEquals(10L, Network.current().id)
    }

    @Test
    fun createsANetworkOfACategoryWithANewAccount()
    {
        // Category 3, "Hobby club", is the only one offered, so the chooser shows it alone.
        server.addCategories(NetworkCategoryData(3, "Hobby club"))
        launch()
        tap("Create a network")
        tap("Hobby club")
        tap("Continue")
        assertShows("Network name")
        type("Network name", "Go Players")
        tap("Continue")

        createGracesAccount()
        tap("Skip")
        // Tapped twice before the answer: one network.
        settle { shows("Not now") }
        // The Button is found directly, so both clicks below land before the first answer arrives,
        // with no idling between them.
        val notNow = buttons(MBApplication.mainActivity.window.decorView).single { it.text == "Not now" }
        repeat(2) { notNow.performClick() }
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        settle()
        assertEquals("Go Players", Network.current().name)
        // No network next to the current one carries the same name, so the double tap made one
        // network. Example: if the new network is 12, networks 11 and 13 must not be named "Go
        // Players".
        assertTrue(Network.current().id.let { listOf(it - 1, it + 1) }.none { server.network(it)?.name == "Go Players" })
        // The second argument comes out as the signed-in user's id, so the creator is an active
        // member of the new network.
        assertEquals("active", server.membership(Network.current().id, Network.current().id.let { CurrentSession.user.id }))
    }

    /** The system ended the app in the background; the member comes back to a process with nothing in memory. */
    private fun restartedProcess(last: ActivityController<MainActivity>): ActivityController<MainActivity>
    {
        // The state is saved before destroy, as the system does before it ends a background
        // process.
        val state = Bundle()
        last.pause().saveInstanceState(state).stop().destroy()
        // Clearing the session, the pending new network and the sign-in leaves nothing in memory,
        // as in a new process. Only the saved Bundle carries over.
        CurrentSession.clear()
        ExternalOnboarding.newNetwork = null
        NetworkPresenter.signOut(null, {}, {})
        settle { !NetworkPresenter.isSignedIn }
        // setup(state) rebuilds MainActivity from the saved Bundle, as a system restart would.
        return Robolectric.buildActivity(MainActivity::class.java).setup(state).also { settle() }
    }

    /**
     * Stops on the sign-up screen: the network is named, but no account exists and nothing is
     * created yet.
     */
    private fun nameGoPlayersAsANewHobbyClub()
    {
        tap("Create a network")
        tap("Hobby club")
        tap("Continue")
        type("Network name", "Go Players")
        tap("Continue")
        awaitScreen<ExternalSignUpFragmentModel>()
    }

    @Test
    fun aProcessStartedAnewBringsBackNoMembersScreensButGoesOnWithACreation()
    {
        server.addCategories(NetworkCategoryData(3, "Hobby club"))
        // Restarting from a signed-in start must land on the chooser ("Find your network") and
        // show none of the member's screens.
        val app = restartedProcess(launchSignedIn().also { settle() })
        assertShows("Find your network")
        nameGoPlayersAsANewHobbyClub()
        // This restart comes mid-creation. The named network must still be created once an account
        // is made.
        restartedProcess(app)
        createGracesAccount()
        tap("Skip")
        tap("Not now")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals("Go Players", Network.current().name)
    }

    @Test
    fun anAbandonedCreationIsNotCarriedOutAtTheNextSignIn()
    {
        server.addCategories(NetworkCategoryData(3, "Hobby club"))
        server.addNetwork(club)
        server.setMembership(10, 1, "active")
        launch()
        nameGoPlayersAsANewHobbyClub()
        // The member changes their mind: back to the chooser.
        repeat(3) { FragmentNavigator.handleBackPressed(); settle() }
        signInAtClub()
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        // The plain sign-in enters Chess Club; the abandoned "Go Players" is neither created nor
        // entered.
        assertEquals("Chess Club", Network.current().name)
    }

    @Test
    fun aNetworkFoundAndBackedOutOfIsNotEnteredByAPlainSignIn()
    {
        // The member is active only in Makers (5). Chess Club is private with a question and has
        // no membership for them.
        server.addNetwork(NetworkData(5, "Makers"))
        server.setMembership(5, 1, "active")
        server.addNetwork(club.copy(isPrivate = true, questions = listOf("Why chess?")))
        launch()
        tap("Find your network")
        type("Network name", "chess")
        tap("Chess Club")
        awaitScreen<ExternalSignInFragmentModel>()
        // Two backs leave Chess Club's sign-in and then the search.
        repeat(2) { FragmentNavigator.handleBackPressed(); settle() }
        tap("Sign in")
        type("E-mail", "ada@example.com")
        type("Password", "secret")
        tap("Sign in")
        settle { (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel !is ExternalSignInFragmentModel }
        val model = (FragmentNavigator.currentFragment as ExternalOnboardingFragment).viewModel
        // A plain sign-in after backing out lands on the network list, not on the found Chess
        // Club.
        assertTrue("On top: ${model::class.simpleName}", model is ExternalNetworkListFragmentModel)
    }

    /**
     * Depth-first walk that returns every Button in tree order. A view that is neither a Button
     * nor a ViewGroup yields nothing.
     */
    private fun buttons(view: View): List<Button> = when (view)
    {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFoundNetworkTappedTwiceOpensItsSignInOnce()
    {
        server.addNetwork(club)
        launch()
        tap("Find your network")
        type("Network name", "chess")
        settle { shows("Chess Club") }
        // single() fails if the search shows more than one "Chess Club" button.
        val found = buttons(MBApplication.mainActivity.window.decorView).single { it.text == "Chess Club" }
        // Two clicks on the same result with no settle between them; only one sign-in screen may
        // open.
        found.performClick()
        found.performClick()
        settle { (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel is ExternalSignInFragmentModel }
        settle()
        val model = (FragmentNavigator.currentFragment as ExternalOnboardingFragment).viewModel
        assertTrue("On top: ${model::class.simpleName}", model is ExternalSignInFragmentModel)
        // Back from sign-in returns to the search, not to a second sign-in screen.
        FragmentNavigator.handleBackPressed()
        settle()
        val below = (FragmentNavigator.currentFragment as ExternalOnboardingFragment).viewModel
        // The search lies directly below sign-in, so the second click stacked no second sign-in
        // screen.
        assertTrue("Below sign-in: ${below::class.simpleName}", below is ExternalNetworkSearchFragmentModel)
    }
}
