/*
 * Checks that a new member's location, once coarse location is granted, is read from the device
 * and sent to the server, and that joining completes afterwards. The test seeds the shadow
 * LocationManager, signs up at the club, answers the permission request by hand and checks the
 * coordinates the server stored before finishing the join.
 */
package com.syrino.android.features.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.CurrentSession
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6: a member signing up shares their location, then joins the network. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationTest : OnboardingTestBase()
{
    @Test
    fun newMemberSharesLocationAndJoins()
    {
        // The device knows where it is; the app reads it once the member allows it.
        LocationTracker.lastLocation = null
        val locations = MBApplication.context.getSystemService(LocationManager::class.java)
        // The network provider is enabled and given a last known fix, so the app can read a
        // location without waiting for updates.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
            Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 52.5; longitude = 13.4 })
        signUpAtClub()
        tap("Skip")

        tap("Share your location")
        val activity = shadowOf(MBApplication.mainActivity)
        // The permission prompt arrives as an activity started for result; the permission is
        // granted to the application first, then the result extras are delivered as the system's
        // permission dialog would send them.
        val question = activity.nextStartedActivityForResult
        shadowOf(MBApplication.mainActivity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.receiveResult(question.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(PackageManager.PERMISSION_GRANTED)))
        // The server keeps the location under the current user's id; its arrival is awaited
        // because the upload runs on a network thread.
        settle { server.location(CurrentSession.user.id) != null }
        assertEquals(52.5 to 13.4, server.location(CurrentSession.user.id))
        // Back from the next step, the location can be shared again.
        assertShows("Ask to join")
        // After going back, sharing must work again before Ask to join takes the member into
        // network 10.
        FragmentNavigator.handleBackPressed()
        tap("Share your location")
        tap("Ask to join")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
    }
}
