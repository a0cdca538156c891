/*
 * Follows one path out of the ready-to-go screen. With a boost balance set on the fake server, the
 * screen shows how many engagement boosts are left. The boost row's right control then dismisses
 * the screen and opens the billing upgrade page in a WebFragment. The dismiss callback records
 * that it ran and pops the screen, and the test checks that the camera preview stops once the
 * screen is gone.
 */
package com.syrino.android.features.webui

import android.webkit.WebView
import android.widget.TextView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.live.LiveTestSupport
import com.syrino.android.features.live.tree
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host out of engagement boosts goes from the ready-to-go screen to the billing upgrade page. */
@RunWith(RobolectricTestRunner::class)
class BoostUpgradeTest : LiveTestSupport()
{
    @Test
    fun boostArrowLeavesForTheBillingUpgradePage()
    {
        server.setLiveBoostBalance(100, 1, 2)
        var dismissed = false
        // Dismissed, it closes, as the live tab's Go Live has it.
        val screen = ReadyToGoCreatorFragment.create(LiveBroadcast(Space(10, "Makers")), MNAction { dismissed = true; FragmentNavigator.handleBackPressed() }, MNConsumer { }, MNConsumer { })
        // The screen is shown directly, with no-op consumers for its other two callbacks.
        screen.show()
        // Waits for both the resume and the boost row becoming visible, since the balance arrives
        // after the screen is up.
        waitFor { screen.isResumed && !screen.engagementBoostContainer.model.isGone }
        assertTrue(screen.requireView().tree().any { (it as? TextView)?.text.toString() == "2 engagement boosts left" })
        assertTrue(screen.cameraCaptureSource.isCapturing)
        // The click goes to the root view of the boost row's right component.
        screen.engagementBoostContainer.rightComponent!!.rootView.performClick()
        waitFor { (FragmentNavigator.currentFragment as? WebFragment)?.view != null }
        assertTrue(dismissed)
        // The camera preview ends with the screen.
        waitFor { !screen.cameraCaptureSource.isCapturing }
        // The WebView is searched from the root view, and single() fails if the page holds none or
        // several.
        val web = FragmentNavigator.currentFragment!!.requireView().rootView.tree().filterIsInstance<WebView>().single()
        // The loaded URL is read from the WebView's shadow and must be the network's billing
        // upgrade path on the base URL.
        waitFor { shadowOf(web).lastLoadedUrl == NetworkPresenter.baseUrl + "networks/100/settings/billing/upgrade" }
    }
}
