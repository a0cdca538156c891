package com.syrino.android.features.onboarding

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: a member in one network switches to another of theirs from their network list. */
@RunWith(RobolectricTestRunner::class)
class SwitchNetworkTest : OnboardingTestBase()
{
    @Test
    fun switchesFromTheNetworkListAndBack()
    {
        server.addNetwork(club)
        server.addNetwork(club.copy(id = 11, name = "Book Club"))
        server.setMembership(10, 1, "active")
        server.setMembership(11, 1, "active")
        NetworkPresenter.signIn(null, "ada@example.com", "secret", { CurrentSession.start(User(it), club.toNetwork()) }, {})
        settle { Network.current().isValid() }
        launch()
        assertTrue(FragmentNavigator.currentFragment is MainContainerFragment)

        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Book Club")
        settle { Network.current().id == 11L && FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(11L, Network.current().id)

        // Back to a network saved on this device: switched to through its gates.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Chess Club")
        settle { Network.current().id == 10L && FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
    }
}
