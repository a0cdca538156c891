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
import org.robolectric.RobolectricTestRunner

/** Job 1: a signed-out start finds a network by name and enters it after signing in. */
@RunWith(RobolectricTestRunner::class)
class NetworkChoiceTest : OnboardingTestBase()
{
    @Test
    fun signedOutStartSearchesChoosesAndEntersANetwork()
    {
        server.addNetwork(club)
        server.addNetwork(club.copy(id = 11, name = "Chess Masters"))
        server.setMembership(10, 1, "active")
        launch()
        tap("Find your network")
        val search = awaitScreen<ExternalNetworkSearchFragmentModel>()
        type("Network name", "chess")
        settle { search.results.size == 2 }
        type("Network name", "  ")
        assertTrue(search.results.isEmpty())
        type("Network name", "club")
        tap("Chess Club")

        type("E-mail", "ada@example.com")
        type("Password", "secret")
        tap("Sign in")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
    }

    @Test
    fun createsANetworkOfACategoryWithANewAccount()
    {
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
        tap("Not now")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals("Go Players", Network.current().name)
        assertEquals("active", server.membership(Network.current().id, Network.current().id.let { CurrentSession.user.id }))
    }
}
