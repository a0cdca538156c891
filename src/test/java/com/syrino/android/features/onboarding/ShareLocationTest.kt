package com.syrino.android.features.onboarding

import android.location.Location
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.models.CurrentSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: a member signing up shares their location, then joins the network. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationTest : OnboardingTestBase()
{
    @Test
    fun newMemberSharesLocationAndJoins()
    {
        LocationTracker.lastLocation = Location("test").apply { latitude = 52.5; longitude = 13.4 }
        signUpAtClub()
        tap("Skip")

        tap("Share your location")
        settle { server.location(CurrentSession.user.id) != null }
        assertEquals(52.5 to 13.4, server.location(CurrentSession.user.id))
        // Back from the next step, the location can be shared again.
        assertShows("Ask to join")
        FragmentNavigator.handleBackPressed()
        tap("Share your location")
        tap("Ask to join")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
    }
}
