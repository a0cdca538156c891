/*
 * Drives joining a private network and a screened bundle through the real screens against the test
 * server, checking what the member is asked, what reaches the server and what is shown while a
 * host decides. Each test seeds the server, starts the app through the base class helpers, then
 * alternates screen actions with settle calls so that replies from network threads reach the main
 * thread before the next check. Host decisions are made on the server only once it reports that
 * member-1 is followed, so the open screen can react to the decision while it is still showing.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.MainScope
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 4: screening questions answered to join, then the wait for the hosts' approval. */
@RunWith(RobolectricTestRunner::class)
class ScreeningQuestionsTest : OnboardingTestBase()
{
    @Test
    fun privateNetworkAsksQuestionsAndLetsInOnApproval()
    {
        // Private with one question: signing in there leads to the questions screen, whose answer
        // field the test fills.
        server.addNetwork(club.copy(isPrivate = true, questions = listOf("Your rating?")))
        launch()
        signInAtClub()

        settle { shows("Your rating?") }
        // With the answer still empty the button must be disabled; joinButton reads the Button
        // itself because tap silently skips a disabled target.
        assertFalse(joinButton().isEnabled)
        type("Your answer", "1800")
        tap("Ask to join")
        // The answer is sent on a network thread, so the test waits for the server to hold answers
        // for network 10 and member 1 before comparing them.
        settle { server.answers(10, 1).isNotEmpty() }
        assertEquals(listOf("1800"), server.answers(10, 1))
        assertShows("Your request to join Chess Club is waiting for a host's approval.")

        settle { server.isFollowed("member-1") }
        // Approved only after the follow is in place, so the waiting screen can change to the
        // approved message.
        server.decideRequest(10, 1, approve = true)
        settle { shows("Your request to join Chess Club has been approved!") }
        tap("Enter Network")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        // The current network ends as 10, the club the request was for.
        assertEquals(10L, Network.current().id)
    }

    @Test
    fun aDeclinedRequestLeavesNoWaitingScreenBehind()
    {
        server.addNetwork(club.copy(isPrivate = true, questions = listOf("Your rating?")))
        launch()
        signInAtClub()
        settle { shows("Your rating?") }
        type("Your answer", "1800")
        tap("Ask to join")
        assertShows("Your request to join Chess Club is waiting for a host's approval.")
        settle { server.isFollowed("member-1") }
        // Declined this time: the waiting screen must give way to the declined message, and going
        // back from that must not reveal the waiting screen.
        server.decideRequest(10, 1, approve = false)
        assertShows("The hosts declined your request to join.")
        FragmentNavigator.handleBackPressed()
        settle()
        assertFalse(shows("Your request to join Chess Club is waiting for a host's approval."))
    }

    @Test
    fun backFromTheWaitingScreenDoesNotOfferTheAnsweredQuestions()
    {
        server.addNetwork(club.copy(isPrivate = true, questions = listOf("Your rating?")))
        launch()
        signInAtClub()
        // No explicit wait for the question here: type settles by itself until a field with that
        // hint is visible.
        type("Your answer", "1800")
        tap("Ask to join")
        assertShows("Your request to join Chess Club is waiting for a host's approval.")
        FragmentNavigator.handleBackPressed()
        settle()
        // Once the request is sent, going back must not bring the answered questions screen up
        // again.
        assertFalse(shows("Your rating?"))
    }

    @Test
    fun internalBundleScreeningWaitsForApprovalThenBuys()
    {
        var completed = false
        // One question is passed, so the bundle flow shows an answer field before Continue.
        joinMasterclass("Why join?") { completed = true }
        type("Your answer", "To learn")
        tap("Continue")
        settle { shows("Your request to join Masterclass is waiting for a host's approval.") }
        // Asked again at once: the approval is still announced once.
        tap("Continue")
        settle { server.isFollowed("member-1") }
        // Approves member 1 for bundle 7, again only after the follow is in place.
        server.decideBundleRequest(7, 1, approve = true)
        settle { shows("Your request to join Masterclass has been sent. A host will review it soon.") }
        // The ask that was under way comes back too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Six seconds of looper time and twenty settles give the returning ask time to finish
        // before the dialogs are counted.
        repeat(20) { settle() }
        // Exactly one dialog fragment must be left: two asks, one approval shown.
        assertEquals(1, MBApplication.mainActivity.supportFragmentManager.fragments.count { it is DialogFragment })
        tap("Continue")
        settle { completed }
        // purchase(1, 7) stays null until member 1 buys bundle 7; here it must exist and be paid.
        assertTrue(server.purchase(1, 7)!!.paid)
    }

    @Test
    fun aBundleWhoseHostsAloneDecideAsksThemBeforeBuying()
    {
        joinMasterclass {}
        settle { shows("Your request to join Masterclass is waiting for a host's approval.") }
        // With no questions the bundle still waits for the hosts, and no purchase is made while it
        // waits.
        assertNull(server.purchase(1, 7))
    }

    /** Ada, in the Chess Club, joins the paid Masterclass bundle whose hosts decide, asked [questions]. */
    private fun joinMasterclass(vararg questions: String, completed: () -> Unit)
    {
        server.addNetwork(club)
        // Member 1 is already active in network 10, so the bundle flow starts inside the club
        // rather than at sign-up.
        server.setMembership(10, 1, "active")
        val bundle = BundleData(7, "Masterclass", listOf(PlanData(70, 7, "Monthly", 900, "USD")))
        server.addBundle(bundle)
        server.markPaid(7)
        // The true flag puts the hosts in charge of the request; the questions may be none.
        server.screenBundle(7, true, *questions)
        // Signing in through NetworkPresenter and starting the session in the club skips the
        // onboarding screens; settle waits until the current network is valid before the app
        // starts.
        NetworkPresenter.signIn(null, "ada@example.com", "secret", { CurrentSession.start(User(it), club.toNetwork()) }, {})
        settle { Network.current().isValid() }
        launch()
        // Runs the internal onboarding for the only plan; its completion callback is how the tests
        // learn that the purchase finished.
        InternalOnboarding.launchOnboarding(FragmentNavigator.subscriptionHandler, MainScope(), bundle, bundle.plans[0]) { completed() }
    }

    /**
     * Walks the activity's view tree level by level, with generateSequence stopping at the first
     * empty level, and returns the first Button reading Ask to join; unlike the base helpers it
     * ignores visibility and dialogs.
     */
    private fun joinButton(): Button =
        MBApplication.mainActivity.window.decorView.let { root -> generateSequence(listOf(root)) { level ->
            level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<Button>().first { it.text == "Ask to join" } }
}
