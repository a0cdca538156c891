/*
 * Tests the network invite screen, reached from the signed-in member's ambassador tag on the
 * profile tab, with a referral link set on the server. Every flow starts at openInvite, which
 * seeds the member, link and invite right and waits for the link to appear. The tests then check
 * the shared intents, the level pages with clipboard copy and referred members, the error when no
 * link exists, and the contacts flow. Contacts come from OneContactProvider, registered mid-test
 * so the same test sees first an empty and then a one-row contacts store.
 */
package com.syrino.android.features.invite

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import app.live.callbacks.CallbackConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.AmbassadorLevel
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.UserLevelFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device's contacts, as the contacts provider answers: Grace only. */
class OneContactProvider : ContentProvider()
{
    override fun onCreate() = true
    /**
     * Any query gets one row with one value, so it fits only a projection naming exactly one
     * column, since MatrixCursor rejects rows of another length.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        MatrixCursor(projection).apply { addRow(arrayOf("Grace Hopper")) }
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

/** Invites to the network from the invite screen, opened from Ada's ambassador tag, with her referral link. */
@RunWith(RobolectricTestRunner::class)
class InviteTest : SignedInAppTest()
{
    private fun openInvite(): InviteFragment
    {
        // The link must exist before the screen loads it; the failure test relies on leaving this
        // out.
        server.setReferralLink(1, NETWORK_ID, "https://join.example/ada")
        // Ada is a Gold ambassador whom the server lets invite: her rank's tag on her profile opens the screen.
        server.addMember(MemberData(1, "Ada", "Lovelace", ambassadorLevel = AmbassadorLevel(1, "Gold")))
        // The invite right comes from the profile the server returns, not from the member record.
        server.putProfile(1, UserData(canInviteToNetwork = true))
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        val page = activity.window.decorView
        // The tag is drawn with Compose, so the Compose text helpers are used instead of the
        // view-based ones.
        await { "Gold" in page.composeTexts() }
        page.composeTap("Gold")
        val screen = screen<InviteFragment>()
        // The screen counts as ready only once the referral link it fetched is on show.
        await { "https://join.example/ada" in texts(screen.requireView()) }
        return screen
    }

    /**
     * Each call takes the next recorded started activity, so the calls must follow the taps one
     * for one and in the same order.
     */
    private fun sent(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun sharesTheLinkByShareSheetTextMessageAndEmail()
    {
        openInvite()
        tap("Share Invite Link")
        // The share sheet is a chooser; the shared text sits in the intent it wraps under
        // EXTRA_INTENT.
        assertEquals("Join me in Makers: https://join.example/ada", sent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        tap("Invite by Text Message")
        // The text-message intent carries the message in the "sms_body" extra, not in EXTRA_TEXT.
        assertEquals("Join me in Makers: https://join.example/ada", sent().getStringExtra("sms_body"))
        tap("Invite by Email")
        val mail = sent()
        // Pairing lets one assertion check both the mailto data and the subject.
        assertEquals("mailto:" to "Join me in Makers", mail.dataString to mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Hi!\n\nJoin me in Makers: https://join.example/ada", mail.getStringExtra(Intent.EXTRA_TEXT))
        tap("Invite by @Mention")
        await { FragmentNavigator.currentFragment is WebFragment }
    }

    /** Ada's level on the invite screen opens it; its page copies her referral link and lists the members she referred. */
    @Test
    fun theLevelLeadsToTheReferralLinkAndReferredMembers()
    {
        // A name is shown as typed, not read as markup.
        server.addMember(MemberData(2, "Bob", "<Builder>"))
        server.setAssociatedMembers(1, 3, 2)
        openInvite()
        // The first tap, on the invite screen, opens the user's level page; the second, on that
        // page, opens the level detail.
        tap("Gold")
        screen<UserLevelFragment>()
        tap("Gold")
        val level = screen<LevelDetailFragment>()
        await { "https://join.example/ada" in texts(level.requireView()) }
        tap("https://join.example/ada")
        // Tapping the link copies it to the system clipboard as the first clip item.
        assertEquals("https://join.example/ada", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        tap("Referred Members")
        await { "Bob <Builder>" in texts(screen<GeneralMembersListFragment>().requireView()) }
    }

    @Test
    fun aLinkThatFailsToLoadIsTold()
    {
        // The server has no referral link for Ada.
        CallbackConsumer(99).accept(IconGutterModel())
        screen<InviteFragment>()
        await { "Not found" in dialogTexts() }
    }

    @Test
    fun invitesFromContactsOnceAcknowledged()
    {
        // Granted up front so the flow never stops at the system permission prompt; "Continue"
        // then answers the app's own notice.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        openInvite()
        // No contacts on the device: the member is told so, and no list opens.
        tap("Invite from Contacts")
        tap("Continue")
        // No provider is registered for the contacts authority yet, so the query finds nothing and
        // a dialog says so.
        await { "No contacts were found on this device." in dialogTexts() }
        tap("OK")

        // From here every contacts query answered by the system resolver returns one row.
        Robolectric.setupContentProvider(OneContactProvider::class.java, ContactsContract.AUTHORITY)
        tap("Invite from Contacts")
        tap("Continue")
        val contacts = screen<InviteContactsFragment>()
        // The contacts screen receives the referral link as its "referral_link" argument.
        assertEquals("https://join.example/ada", contacts.requireArguments().getString("referral_link"))
        assert("Grace Hopper" in texts(contacts.requireView()))
    }
}
