package com.syrino.android.features.onboarding

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel

/** Job 5: the membership status screen's ways on: a plan, restoring, checking again, signing out. */
@RunWith(RobolectricTestRunner::class)
class MembershipGatesTest : OnboardingTestBase()
{
    /**
     * Bundle id 7 here is the bundle signInTo registers, so the network and its plans stay linked
     * by that id.
     */
    private val paidClub = club.copy(isPaid = true, bundleId = 7)

    /**
     * The network and bundle are registered before launch and sign-in. Each test sets the
     * membership before calling this.
     */
    private fun signInTo()
    {
        server.addNetwork(paidClub)
        server.addBundle(BundleData(7, "Membership", listOf(PlanData(70, 7, "Monthly", 900, "JPY"))))
        launch()
        signInAtClub()
    }

    @Test
    fun unpaidMemberChoosesAPlanAndEntersOncePaid()
    {
        // The membership is "active", yet the screen still asks for payment: the network is paid,
        // and bundle 7 is only marked paid further down.
        server.setMembership(10, 1, "active")
        signInTo()
        awaitScreen<ExternalMembershipStatusFragmentModel>()
        assertShows("Your membership is not paid yet. Choose a plan to enter.")
        assertFalse(shows("Restore membership"))
        tap("Choose a plan")
        // Yen have no minor unit: 900 is ¥900.
        tap("Monthly · ¥900")
        assertShows("Payment required")
        tap("OK")

        // Paid on the billing side: checking again lets the member in.
        server.markPaid(7)
        // Back leaves the plan list, so "Check again" on the status screen can be tapped.
        FragmentNavigator.handleBackPressed()
        tap("Check again")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        // Id 10 is the paid club's id, the same one the membership was set for.
        assertEquals(10L, Network.current().id)
    }

    @Test
    fun lapsedMemberRestoresOrSignsOut()
    {
        // A "lapsed" membership is the case in which "Restore membership" is offered, unlike the
        // unpaid case above.
        server.setMembership(10, 1, "lapsed")
        signInTo()
        awaitScreen<ExternalMembershipStatusFragmentModel>()
        tap("Restore membership")
        assertShows("There is no paid membership to restore")
        tap("OK")

        // Nothing has changed on the server, so checking again must leave the member on the status
        // screen.
        tap("Check again")
        awaitScreen<ExternalMembershipStatusFragmentModel>()
        tap("Sign out")
        settle { !NetworkPresenter.isSignedIn }
        assertFalse(NetworkPresenter.isSignedIn)
        // Signing out starts MainActivity anew. Robolectric records that start, and
        // nextStartedActivity reads it.
        val restarted = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restarted.component!!.className)
    }

    @Test
    fun checkingAgainTwiceThenBackLeavesTheStatusScreen()
    {
        server.setMembership(10, 1, "lapsed")
        signInTo()
        // first keeps the model of the first status screen, so the wait below can tell that the
        // check has finished. Either that screen's loading view is gone, or a different model is
        // on top.
        val first = awaitScreen<ExternalMembershipStatusFragmentModel>()
        tap("Check again")
        settle { first.loadingView.isGone || (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel !== first }
        // The second check runs without waiting for a condition. After one back, no status screen
        // may be on top, so two checks must not leave a second status screen below.
        tap("Check again")
        settle()
        FragmentNavigator.handleBackPressed()
        settle()
        val model = (FragmentNavigator.currentFragment as? ExternalOnboardingFragment)?.viewModel
        assertTrue("On top after back: ${model?.let { it::class.simpleName }}", model !is ExternalMembershipStatusFragmentModel)
    }
}
