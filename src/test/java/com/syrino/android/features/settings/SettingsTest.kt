/*
 * Drives the signed-in app's settings screens under Robolectric. Each test starts from the
 * settings root that openSettings shows, then moves between screens by tapping visible labels. It
 * checks what reached the fake server, the event bus, the current user or the started intents.
 * Saves and navigation finish on later looper turns, so every check that depends on them first
 * waits with await instead of asserting at once.
 */
package com.syrino.android.features.settings

import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.syrino.android.app.events.Event
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent
import com.syrino.android.features.payments.ProbeScreen
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest : SignedInAppTest()
{
    @Before
    fun openSettings()
    {
        // Showing the root before every test gives each test the same starting screen;
        // screen<SettingsRootFragment>() confirms the root is up before any label is tapped.
        FragmentNavigator.showFragment(SettingsRootFragment())
        screen<SettingsRootFragment>()
    }

    @Test
    fun legalLinksOpenAsThemedWebPages()
    {
        tap("Feedback and info")
        screen<SettingsInfoFragment>()
        // A problem is reported on the server's page, in the browser.
        tap("Report a problem")
        // Report a problem leaves the app, so the check reads the intent the activity started
        // rather than the navigator's current fragment.
        assertEquals(NetworkPresenter.baseUrl + "help/report-problem", shadowOf(activity).nextStartedActivity.dataString)
        tap("Terms of use")
        // Terms of use stays inside the app as a WebFragment, so the test waits for the navigator
        // to switch before reading that fragment's payload argument.
        await { FragmentNavigator.currentFragment is WebFragment }
        val page = FragmentNavigator.currentFragment!!.getArgumentSafe("payload", WebPayload())
        assertEquals(NetworkPresenter.baseUrl + "terms", page.targetUrl)
        assertTrue(page.isExternalUrl)
        assertEquals(ContrastStyle.THEME, page.contrastStyle)
    }

    @Test
    fun notificationAndPrivateChatSettingsAreSavedAndAFailureClearsTheChanges()
    {
        tap("Notifications")
        screen<SettingsNotificationsFragment>()
        await { "Push notifications" in texts(FragmentNavigator.currentFragment!!.requireView()) }
        tap("Push notifications")
        // The toggle counts only once the fake server's settings for member 1 show push turned
        // off; waiting on the server, not the switch, proves the save went out.
        await { server.settings(1)?.pushNotificationsEnabled == false }
        FragmentNavigator.handleBackPressed()
        screen<SettingsRootFragment>()

        val events = mutableListOf<Event>()
        // Collection starts before the Chat tap so the toggle event cannot be missed, and the job
        // is cancelled after the check so later events in this test are not added.
        val collecting = MBApplication.scope.launch { MBApplication.eventBus.events.collect { events += it } }
        tap("Chat")
        await { "Allow private messages" in texts(screen<SettingsChatFragment>().requireView()) }
        tap("Allow private messages")
        await { events.isNotEmpty() }
        // single() also fails if one tap sent more than one event.
        assertEquals(ToggleIndividualPrivateChatControlEvent(false), events.single())
        assertFalse(User.current().isPrivateChatEnabled)
        collecting.cancel()

        // A save that fails puts the switch back and drops the member's unsaved edits.
        User.current().newFirstName = "Augusta"
        // An unsaved name edit is set just before the server stops, so the failing save shows
        // whether edits are dropped: newFirstName going back to null is the sign.
        server.stop()
        tap("Allow private messages")
        await { User.current().newFirstName == null }
        // The screen's switch has no handle in the test, so it is found by walking the view tree
        // with switchIn.
        assertFalse(switchIn(FragmentNavigator.currentFragment!!.requireView())!!.isChecked)
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrEmpty())
        assertFalse(User.current().isPrivateChatEnabled)
    }

    /**
     * Depth-first: returns the view itself if it is a Switch, otherwise the first Switch found
     * among a group's children in child order, or null when the subtree holds none.
     */
    private fun switchIn(view: View): Switch? =
        view as? Switch ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { switchIn(group.getChildAt(it)) } }

    @Test
    fun deletingTheAccountNeedsTheConfirmationThenSignsOut()
    {
        // With an active subscription the delete screen asks for a second confirmation, which the
        // test ticks on its own below.
        User.current().hasActiveAppleSubscription = true
        tap("Account")
        screen<SettingsAccountFragment>()
        tap("Delete account")
        val screen = screen<SettingsDeleteAccountFragment>()
        tap("Delete account")
        // The first Delete account tap, made before any confirmation, must not reach the server.
        assertTrue(server.deletedAccounts().isEmpty())
        tap("I understand that my account will be deleted")
        // One confirmation alone leaves the button disabled; both must be ticked.
        assertFalse(screen.deleteAccountButtonComponent.model.isEnabled)
        tap("I understand that my Apple subscription keeps running until I cancel it with Apple")
        assertTrue(screen.deleteAccountButtonComponent.model.isEnabled)
        tap("Delete account")
        // A current user id of 0 is what the test takes as signed out.
        await { CurrentSession.user.id == 0L }
        // The server records the deletion as the pair of member id 1 and NETWORK_ID.
        assertEquals(listOf(1L to NETWORK_ID), server.deletedAccounts())
    }

    @Test
    fun strictPrivacyTermsMustBeAcceptedToLeave()
    {
        // ProbeScreen sits under the popup so the test can see what the popup hands back when it
        // closes.
        val below = ProbeScreen().also { FragmentNavigator.showFragment(it) }
        val popup = StrictPrivacyPopup()
        FragmentNavigator.showFragment(popup)
        await { popup.view != null }
        // Closing the sheet (back, a swipe) asks the popup, which refuses until accepted.
        FullScreenContainerDialog.dismissIfShowing()
        // idle() runs the dismissal request so the check below sees the popup's refusal.
        idle()
        assertSame(popup, FragmentNavigator.currentFragment)
        tap("Accept")
        await { FragmentNavigator.currentFragment === below }
        // The acceptance reaches the screen below through its updated intent, not through the
        // navigator's returnIntent, which stays null.
        assertTrue(below.updatedWith!!.getBooleanExtra("Key::accepted_tos", false))
        assertNull(FragmentNavigator.returnIntent)
    }
}
