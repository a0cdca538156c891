/*
 * Drives the plan purchase flow through the running app against the local API server. Each test
 * opens a bundle's plan screen, taps its buttons, and checks the outcome four ways: the purchase
 * records the server kept, dialogs, toasts, and payment_success local broadcasts. The first test
 * follows an unpaid purchase, which leaves the screen up, and then a paid one tapped twice, which
 * closes back to the screen below exactly once. The second covers which plan each button buys, a
 * token-gated plan, the pending label and the success messages. Every step waits through await or
 * idle, so the server's answers reach the main thread before anything is checked.
 */
package com.syrino.android.features.payments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlanPurchaseTest : SignedInAppTest()
{
    /**
     * Plan ids 70 and 71 are what the server's purchase record reports as planId below, and both
     * belong to bundle 7.
     */
    private val monthly = PlanData(70, 7, "Monthly", 900, "usd", "month")
    private val yearly = PlanData(71, 7, "Yearly", 9000, "usd", "year")

    @Test
    fun anUnpaidPurchaseFailsAndOneMarkedPaidReportsSuccess()
    {
        // The bundle is put on the server before its screen is launched, since the launcher is
        // given only the id 7.
        server.addBundle(BundleData(7, "Pro", listOf(monthly)))
        // A probe screen sits under the plan screens, so the test can see it come back on top and
        // read the intent left for it.
        val below = ProbeScreen().also { FragmentNavigator.showFragment(it) }
        // Counts payment_success broadcasts; the final count of 1 shows that the double tap bought
        // once.
        var broadcasts = 0
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver()
        {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("event:data:payment_success"))

        PlanAboutLauncher.forBundle(7).show()
        val plan = screen<InternalPlanAboutFragment>()
        tap("Buy")
        // Bundle 7 is not marked paid on the server, so the purchase ends in this dialog rather
        // than a toast, a broadcast or a closed screen.
        await { "Payment required" in dialogTexts() }
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(0, broadcasts)
        assertSame(plan, FragmentNavigator.currentFragment)
        // The dialog is dismissed first, since tap also searches open dialogs for its text.
        tap("OK")

        // Bundle 7's screen has to leave here; otherwise bundle 8's screen would close back to it
        // and not to the probe.
        tap("Not now")
        server.addBundle(BundleData(8, "Plus", listOf(PlanData(80, 8, "Monthly", 500))))
        // Purchases of bundle 8 are reported as paid, which takes the success path.
        server.markPaid(8)
        PlanAboutLauncher.forBundle(8).show()
        // Tapped twice before the answer, it buys once.
        val buy = ArrayList<View>().also { screen<InternalPlanAboutFragment>().requireView().findViewsWithText(it, "Buy", View.FIND_VIEWS_WITH_TEXT) }
            .last().let { view -> generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() } }
        // Both clicks run with no idle between them, so the second lands before the server has
        // answered the first.
        buy.performClick()
        buy.performClick()
        await { FragmentNavigator.currentFragment === below }
        // Extra looper passes let an answer to any second purchase arrive, which would show the
        // already-owned dialog.
        repeat(10) { idle() }
        assertFalse(dialogTexts().toString(), "You already have this bundle" in dialogTexts())
        assertEquals("You purchased Plus!", ShadowToast.getTextOfLatestToast())
        assertTrue(below.updatedWith!!.getBooleanExtra("Key::payment_success", false))
        assertEquals(1, broadcasts)
        // The server's record for bundle 8 is paid.
        assertTrue(server.purchase(1, 8)!!.paid)
    }

    @Test
    fun planRules()
    {
        // Two plans: the left button buys the first, the right one the second.
        server.addBundle(BundleData(7, "Pro", listOf(monthly, yearly)))
        FragmentNavigator.showFragment(InternalPlanAboutFragment.create(BundleData(7, "Pro", listOf(monthly, yearly))))
        screen<InternalPlanAboutFragment>()
        tap("Monthly")
        await { "Payment required" in dialogTexts() }
        // The record for bundle 7 holds the latest purchase: plan 70 after the left button, then
        // plan 71 after the right one.
        assertEquals(70L, server.purchase(1, 7)!!.planId)
        tap("OK")
        tap("Yearly")
        await { "Payment required" in dialogTexts() }
        assertEquals(71L, server.purchase(1, 7)!!.planId)
        tap("OK")

        // A token-gated plan is refused before anything is sent.
        val gated = BundleData(8, "Club", listOf(PlanData(80, 8, "Holders", 100, tokenGateAddress = "0xabc")))
        // The gated bundle is on the server, so the null record below shows nothing was sent, not
        // that the bundle was unknown.
        server.addBundle(gated)
        FragmentNavigator.showFragment(InternalPlanAboutFragment.create(gated))
        screen<InternalPlanAboutFragment>()
        tap("Buy")
        assertEquals("This plan isn't available on Android.", ShadowToast.getTextOfLatestToast())
        assertNull(server.purchase(1, 8))

        // A pending purchase of the bundle shows in the hero.
        User.current().pendingBundleIds = setOf(7L)
        FragmentNavigator.showFragment(InternalPlanAboutFragment.create(BundleData(7, "Pro", listOf(monthly))))
        val pending = screen<InternalPlanAboutFragment>()
        await { "In progress" in texts(pending.requireView()) }

        // The success message: joined (free), resubscribed (was cancelling), purchased.
        PaymentController.onPurchaseSuccessful(BundleData(9, "Free", listOf(PlanData(90, 9, price = 0))))
        // One looper pass lets the toast be posted before it is read.
        idle()
        assertEquals("You joined Free!", ShadowToast.getTextOfLatestToast())
        // An active subscription with cancelAtPeriodEnd gives the resubscribed wording.
        PaymentController.onPurchaseSuccessful(PurchasedBundleData(7, "Pro", listOf(monthly), subscription = PurchasedBundleData.SubscriptionData(status = "active", cancelAtPeriodEnd = true)))
        idle()
        assertEquals("You resubscribed to Pro!", ShadowToast.getTextOfLatestToast())
        // The success path also leaves a return intent for the screen below.
        assertFalse(FragmentNavigator.returnIntent == null)
    }
}
