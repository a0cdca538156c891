/*
 * Each test sets up one branch. The first buys a trial through NetworkPresenter and cancels it
 * from the cancel screen, and the second cancels a bundle this test never bought. The third loads
 * billing with no customer and loads other settings with the server stopped. Outcomes are read
 * from the session, the fake server, toasts and error dialogs.
 */
package com.syrino.android.features.settings

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The branches the settings jobs rest on: sign-out cancels, missing data, failed loads. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest : SignedInAppTest()
{
    @Test
    fun anExternalTrialIsCancelledBySigningOut()
    {
        // This plan is built without the currency and interval arguments.
        server.addBundle(BundleData(7, "Pro", listOf(PlanData(70, 7, "Monthly", 900))))
        server.markPaid(7)
        var bought = false
        NetworkPresenter.buyBundle(null, 7, 70, null, null, null, { bought = true }, { throw AssertionError(it.message) })
        await { bought }
        // An external bundle whose subscription is trialing; cancelling it is expected to end with
        // the session signed out.
        val trial = PurchasedBundleData(7, "Pro", isExternalBundle = true, subscription = PurchasedBundleData.SubscriptionData(status = "trialing"))
        FragmentNavigator.showFragment(SettingsCancelFragment.create(trial))
        screen<SettingsCancelFragment>()
        tap("Cancel subscription")
        // The test treats a session user id of 0 as signed out and waits for it.
        await { CurrentSession.user.id == 0L }
        assertTrue(server.purchase(1, 7)!!.cancelAtPeriodEnd)
        assertEquals("Your subscription was canceled.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedCancelIsShownAndTheScreenStays()
    {
        // Bundle 8 is neither added nor bought by this test, so the cancel is expected to fail.
        FragmentNavigator.showFragment(SettingsCancelFragment.create(PurchasedBundleData(8, "Basic")))
        screen<SettingsCancelFragment>()
        tap("Cancel subscription")
        await { dialogTexts().isNotEmpty() }
        assertTrue(FragmentNavigator.currentFragment is SettingsCancelFragment)
        // There must be no toast at all, since the success toast is never shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        tap("OK")
    }

    @Test
    fun missingBillingAndFailedLoadsAreShown()
    {
        FragmentNavigator.showFragment(SettingsRootFragment())
        screen<SettingsRootFragment>()
        tap("Billing")
        // No customer was put on the server, so billing shows its empty message.
        await { "No billing information yet." in texts(screen<SettingsBillingFragment>().requireView()) }
        FragmentNavigator.handleBackPressed()
        screen<SettingsRootFragment>()

        // Settings that cannot be loaded: the error is shown, then the screen closes.
        tap("Purchases")
        screen<SettingsPurchasesFragment>()
        // Every request made from here on fails.
        server.stop()
        tap("One-time purchases")
        await { dialogTexts().isNotEmpty() }
        tap("OK")
        // After OK, the purchases menu is current again.
        await { FragmentNavigator.currentFragment is SettingsPurchasesFragment }
        FragmentNavigator.handleBackPressed()
        screen<SettingsRootFragment>()
        tap("Notifications")
        await { dialogTexts().isNotEmpty() }
        tap("OK")
        // The Notifications load fails the same way, and after OK the root stays current.
        await { FragmentNavigator.currentFragment is SettingsRootFragment }
    }
}
