/*
 * Checks the purchases area of settings after a Pro subscription has been bought through
 * NetworkPresenter in setup. The tests cover upcoming charges with their plan screen and
 * cancellation, past subscriptions running beyond one page, and billing details. Every test starts
 * on the settings root and moves by tapping labels, then reads each screen's texts and the fake
 * server's records.
 */
package com.syrino.android.features.settings

import android.view.View
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesTest : SignedInAppTest()
{
    @Before
    fun buyPro()
    {
        server.addBundle(BundleData(7, "Pro", listOf(PlanData(70, 7, "Monthly", 900, "usd", "month"))))
        server.markPaid(7)
        var bought = false
        // The failure callback throws, so a failed purchase fails setup instead of leaving bought
        // false; the await then holds until the success callback has run.
        NetworkPresenter.buyBundle(null, 7, 70, null, null, null, { bought = true }, { throw AssertionError(it.message) })
        await { bought }
        FragmentNavigator.showFragment(SettingsRootFragment())
        screen<SettingsRootFragment>()
    }

    @Test
    fun anUpcomingChargeIsListedAndCancelled()
    {
        tap("Purchases")
        screen<SettingsPurchasesFragment>()
        tap("Upcoming charges")
        await { "Pro" in texts(screen<SettingsPurchasesListFragment>().requireView()) }
        tap("Pro")
        await { "Cancel subscription" in texts(screen<SettingsPlanFragment>().requireView()) }
        // The renewal is a date, not the server's timestamp.
        val renews = texts(FragmentNavigator.currentFragment!!.requireView()).single { it.startsWith("Pro renews on ") }
        // The regex catches an ISO date-time with its T separator, which a formatted date does not
        // contain.
        assertFalse(renews, Regex("\\d{4}-\\d{2}-\\d{2}T").containsMatchIn(renews))
        tap("Cancel subscription")
        val cancel = screen<SettingsCancelFragment>()
        // Tapped twice before the answer: one cancel, one step back.
        val button = arrayListOf<View>().also { cancel.requireView().findViewsWithText(it, "Cancel subscription", View.FIND_VIEWS_WITH_TEXT) }.last()
        // Two clicks with no looper pass between them; the checks below expect one cancel and one
        // step back to the plan screen.
        repeat(2) { generateSequence(button) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        await { FragmentNavigator.currentFragment is SettingsPlanFragment }
        assertEquals("Your subscription was canceled.", ShadowToast.getTextOfLatestToast())
        // Member 1's Pro purchase is now set to cancel at the end of its period.
        assertTrue(server.purchase(1, 7)!!.cancelAtPeriodEnd)
        await { "Resubscribe" in texts(FragmentNavigator.currentFragment!!.requireView()) }
        // Back on the list, the cancelled subscription charges no more.
        FragmentNavigator.handleBackPressed()
        await { "Pro" !in texts(screen<SettingsPurchasesListFragment>().requireView()) }
    }

    @Test
    fun pastSubscriptionsAndBillingAreShown()
    {
        // More than a page of them: the list shows them all.
        for (id in 1L..21L) server.addPastSubscription(1, PurchasedBundleTinyData(id, id, "Starter $id", "2023-05-01"))
        server.putCustomer(1, CustomerData("cus_1", "Ada Lovelace", "ada@example.com", "GB"))
        tap("Purchases")
        screen<SettingsPurchasesFragment>()
        tap("Past subscriptions")
        await { "Starter 21 (ended 2023-05-01)" in texts(screen<SettingsPurchasesListFragment>().requireView()) }
        // Two backs: from the list to purchases, then to the root.
        FragmentNavigator.handleBackPressed()
        FragmentNavigator.handleBackPressed()
        screen<SettingsRootFragment>()
        tap("Billing")
        await { "Ada Lovelace" in texts(screen<SettingsBillingFragment>().requireView()) }
    }
}
