/*
 * Robolectric tests of a member's own profile and other members' profiles, on both the Compose
 * screens and the legacy View screens. Each test begins with Ada registered and signed in with a
 * referrer and a bio, and with Grace as a second member who has one feed post. The app is then
 * launched and the test waits for the main container. Afterwards the activity is closed and the
 * session cleared. Compose content is reached through semantics nodes from `composeNodes`: text
 * fields by their current text, and image-like targets as clickable nodes with no Text. The tests
 * cover edits, discard on back, cover photos, follow, chat, badges, referrals, blocking, dark-mode
 * contrast and retry after a failed load.
 */
package com.syrino.android.features.profile

import com.syrino.android.composeUnreadable
import com.syrino.android.features.payments.unreadableTexts
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.profile.screens.LegacyCoverPhotoDialog
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.models.AmbassadorLevel
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.OnboardingTestBase
import com.syrino.android.features.payments.holdAnswers
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.data.SettingsData
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.views.BadgeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Profiles through the app's own screens: Ada (1) signed in, Grace (2) another member. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : OnboardingTestBase()
{
    /**
     * Kept so tests can read, recreate and close the activity.
     */
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun signIn()
    {
        // Ada's referrer, Alan (3), is not added as a member here, so loading profile 3 fails
        // until a test adds him.
        server.registerMember(MemberData(1, "Ada", "Lovelace", miniBio = "Analyst", referredBy = PersonThinData(3, "Alan", "Turing")), "ada@example.com", "secret")
        server.putProfile(1, UserData(introduction = "I write programs", location = "London"))
        server.addMember(MemberData(2, "Grace", "Hopper", miniBio = "Admiral"))
        // Grace's post "Compilers" is what the blocking test later expects to leave the feed.
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Grace", "Hopper"), description = "Compilers")))
        controller = launchSignedIn()
        // Waits for the main container, so each test starts from the tabbed screen.
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
    }

    // Closed after each test: a screen left open would stay on the navigator for the next.
    @After
    fun signOut()
    {
        controller.close()
        CurrentSession.clear()
    }

    private fun type(current: String, value: String)
    {
        // A field is found by the text it currently holds, and the first such node is taken. The
        // new value is set through the node's SetText action rather than by key input.
        settle { composeNodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current } }
        composeNodes().first { it.config.getOrNull(SemanticsProperties.EditableText)?.text == current }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    @Test
    fun profileTabShowsOwnProfileAndSavesAnEdit()
    {
        server.addSegments(SegmentData(31, "Mentor"))
        server.setMemberBadges(1, 0, 31)
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        assertShows("Ada Lovelace")
        // Ada closes her badge bar; it stays closed when her page is drawn again after the editor.
        val dismiss = RuntimeEnvironment.getApplication().getString(R.string.compose_dismiss)
        // The bar counts as shown while any node's content description contains the dismiss label.
        fun badgeBarShown() = composeNodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(dismiss) == true }
        settle { badgeBarShown() }
        // The close control is the first clickable node whose description, or a direct child's
        // description, contains the label, since the label may sit on an icon inside the clickable
        // node.
        composeNodes().first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null &&
            (node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(dismiss) == true || node.children.any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(dismiss) == true }) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        assertFalse(badgeBarShown())
        assertShows("I write programs")
        // The network has no location feature: Ada's place shows neither here nor in the editor.
        assertFalse(shows("London"))
        // Ada has no photo: the avatar over her name draws the default one.
        val avatar = composeNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }
        assertTrue(avatar.layoutInfo.getModifierInfo().any { "Painter" in it.modifier.javaClass.simpleName })
        tap("Edit Profile")
        assertFalse(shows("London"))
        // Replaces the bio "Analyst" set up for Ada.
        type("Analyst", "Mathematician")
        tap("Save")
        // Waits until the saved value reaches the signed-in user.
        settle { User.current().miniBio == "Mathematician" }
        assertEquals("Mathematician", User.current().miniBio)
        // Save also closes the editor.
        assertFalse(FragmentNavigator.currentFragment is ProfileEditFragment)
        // The profile shows the edit, and still who referred Ada.
        assertShows("Mathematician")
        assertShows("Referred By")
        assertFalse(badgeBarShown())
    }

    @Test
    fun leavingTheEditorWithEditsAsksToSaveOrDiscard()
    {
        // Opens the editor directly, not from the profile tab.
        ProfileEditFragment.create().show()
        type("Analyst", "Poet")
        FragmentNavigator.handleBackPressed()
        tap("Discard")
        // Discard drops the pending edits, so the user has none left.
        assertFalse(User.current().isDirty)
        assertFalse(FragmentNavigator.currentFragment is ProfileEditFragment)
    }

    @Test
    fun stockOrPickedCoverIsSaved()
    {
        val picked = Uri.parse("content://photos/cover.png")
        // A 4×2 PNG is registered for the URI in the shadow content resolver, so reading the
        // picked photo yields real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        ProfileEditFragment.create().show()
        tap("Cover Photo")
        // The stock covers are the dialog's pictures: the first is taken.
        composeNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle()
        // The stock pick is held as a drawable id until Save.
        assertEquals(R.drawable.cover_photo_1, User.current().newCannedBackground)
        // The dialog closed after the pick.
        assertFalse(shows("Choose from library"))
        tap("Cover Photo")
        tap("Choose from library")
        val activity = shadowOf(controller.get())
        // Answers the library picker's launch with the registered URI.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        // A picked photo replaces the pending stock cover.
        assertTrue(User.current().hasNewBackground() && !User.current().hasNewCannedBackground())
        tap("Save")
        // Waits for Save to give the user a cover URL.
        settle { User.current().backgroundImageUrl.isNotEmpty() }
        // The profile shows the saved cover, fetched as on a later start.
        User.current().backgroundImage = null
        ProfileFragment.createForUser(1).show()
        fun cover() = composeNodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Cover Photo") == true }
        settle(::cover)
        assertTrue(cover())
    }

    @Test
    fun memberProfileFollows()
    {
        // Chat tapped, then the page left before the answer: no chat opens over the screen beneath.
        ProfileFragment.createForUser(2).show()
        assertShows("Admiral")
        holdAnswers(server) {
            tap("Chat")
            FragmentNavigator.handleBackPressed()
            settle()
        }
        // Extra passes let the held reply arrive and be handled, so a late chat opening would show
        // up in the check below.
        repeat(20) { settle() }
        assertTrue(FragmentNavigator.currentFragment is MainContainerFragment)
        ProfileFragment.createForUser(2).show()
        assertShows("Admiral")
        // Kept to prove that the profile opened from the chat is a new page.
        val page = FragmentNavigator.currentFragment
        // Chat opens the conversation with the member, whose profile opens from it again.
        tap("Chat")
        settle { (FragmentNavigator.currentFragment as? LegacyPairConversationDetailFragment)?.conversation?.pairedMember?.id == 2L }
        // Made anew (a rotation) with the chat open in its sheet.
        controller.recreate()
        settle()
        (FragmentNavigator.currentFragment as LegacyPairConversationDetailFragment).onHandleUserProfileClick(2)
        // Waits for a ProfileFragment that is not the earlier page.
        settle { FragmentNavigator.currentFragment.let { it is ProfileFragment && it !== page } }
        tap("Follow")
        assertShows("Following")
        assertTrue(User.current().hasFollowedMember(2))
        // The page beneath shows the follow too.
        repeat(2) { FragmentNavigator.handleBackPressed(); settle() }
        // Waits until the full-screen container dialog is gone and the earlier page is visible
        // again.
        settle { FullScreenContainerDialog.getInstance() == null }
        assertShows("Following")
        // The avatar opens full size.
        composeNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The full-size image opens as a ViewImageDialog in the activity's fragment manager.
        settle { controller.get().supportFragmentManager.fragments.any { it is ViewImageDialog } }
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is ViewImageDialog })
    }

    /** In dark mode the Compose profile and editor draw their light texts on the theme's dark page. */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readsInDarkMode()
    {
        ProfileFragment.createForUser(2).show()
        assertShows("Admiral")
        // `composeUnreadable` lists texts it finds hard to read; an empty list means none. The
        // night qualifier and native graphics let real colours be drawn.
        assertEquals(emptyList<String>(), FragmentNavigator.currentFragment!!.requireView().composeUnreadable())
        ProfileEditFragment.create().show()
        assertShows("Edit Profile")
        assertEquals(emptyList<String>(), FragmentNavigator.currentFragment!!.requireView().composeUnreadable())
    }

    /** Katherine's badge bar, ambassador rank, referrer and referrals (all behind See More); the referrer's tag opens their profile. */
    @Test
    fun memberProfileShowsBadgesReferrerAndReferrals()
    {
        server.addSegments(SegmentData(31, "Mentor"))
        server.setMemberBadges(4, 0, 31)
        server.addMember(MemberData(4, "Katherine", "Johnson", referredBy = PersonThinData(3, "Alan", "Turing"), ambassadorLevel = AmbassadorLevel(1, "Gold")))
        server.addMember(MemberData(3, "Alan", "Turing", miniBio = "Codebreaker"))
        // Ids 10 to 60 give 51 referral members.
        for (id in 10L..60L) server.addMember(MemberData(id, "Referral", "$id"))
        server.setAssociatedMembers(4, 3, 2, *(10L..60L).toList().toLongArray())
        server.putProfile(4, UserData(introduction = "I computed orbits"))
        ProfileFragment.createForUser(4).show()
        for (text in listOf("I computed orbits", "Badges", "Gold", "Referred By", "Ambassador Referrals", "Grace Hopper")) assertShows(text)
        // More than 50 referrals: See More lists them all.
        tap("See More")
        // "Referral 60" appears only in the full list that See More opens.
        assertShows("Referral 60")
        FragmentNavigator.handleBackPressed()
        // Tapping the referrer's tag opens Alan's profile, which shows his bio.
        tap("Alan Turing")
        assertShows("Codebreaker")
    }

    @Test
    fun legacyMemberProfileFollowsBesideChat()
    {
        // Adds segment 31 with no picture and eleven more, ids 40 to 50, each with a content URI
        // picture.
        server.addSegments(SegmentData(31, "Mentor"), *Array(11) { SegmentData(40L + it, "Badge ${it + 1}", "content://badges/$it.png") })
        server.setMemberBadges(2, 0, 31, *LongArray(11) { 40L + it })
        server.addMember(MemberData(3, "Alan", "Turing"))
        server.setAssociatedMembers(2, 3, 3)
        // The legacy page takes the member id as the "user_id" argument.
        LegacyProfileFragment().withArguments("user_id" to 2L).show()
        // The page shows the member's badges and referrals, which load beside the member.
        for (text in listOf("Grace Hopper", "Admiral", "Chat", "Badges", "Alan Turing")) assertShows(text)
        tap("Follow")
        assertShows("Following")
        assertTrue(User.current().hasFollowedMember(2))
        val page = FragmentNavigator.currentFragment as LegacyProfileFragment
        // Its white texts and outlined buttons sit on its dark fill.
        assertEquals(emptyList<String>(), unreadableTexts(page.requireView()))
        // Its badge bar takes up to 15 badges: all 12 are in, those with a picture show it.
        assertEquals(12, page.person.badgeCustomField!!.items.size)
        // Collects every BadgeView in the page's view tree.
        fun badges(view: View): List<BadgeView> = if (view is BadgeView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { badges(group.getChildAt(it)) } }.orEmpty()
        // Counts the badges that show an ImageView child: the eleven with a picture.
        assertEquals(11, badges(page.requireView()).count { badge -> (0 until badge.childCount).any { badge.getChildAt(it).let { v -> v is ImageView && v.isShown } } })
        // Chat opens the conversation with the member.
        tap("Chat")
        settle { (FragmentNavigator.currentFragment as? LegacyPairConversationDetailFragment)?.conversation?.pairedMember?.id == 2L }
        // Unfollowed from the profile opened in the chat, the page beneath shows it too.
        (FragmentNavigator.currentFragment as LegacyPairConversationDetailFragment).onHandleUserProfileClick(2)
        settle { FragmentNavigator.currentFragment is ProfileFragment }
        tap("Following")
        assertShows("Follow")
        repeat(2) { FragmentNavigator.handleBackPressed(); settle() }
        // Waits for the very same page instance to be current again.
        settle { FragmentNavigator.currentFragment === page }
        assertShows("Follow")
        assertFalse(shows("Following"))
        // The title's more icon offers the member's options.
        fun icons(view: View): List<View> = if (view is ImageView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { icons(group.getChildAt(it)) } }.orEmpty()
        var target: View? = icons(page.primaryTitle.rootView).last()
        // Climbs from the icon to the nearest view with a click listener.
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        target!!.performClick()
        // The first Block is the entry in the options; the second, below, is tapped in what that
        // opens.
        tap("Block")
        // Blocked, the member's posts leave the feed.
        tap("Block")
        settle { User.current().hasBlacklistedMember(2) }
        FragmentNavigator.handleBackPressed()
        // Waits for the feed and for Grace's post to be gone from it.
        settle { FragmentNavigator.currentFragment is MainContainerFragment && !shows("Compilers") }
        assertFalse(shows("Compilers"))
        // A member who turned private chat off offers no Chat; followed, the page opened again counts Ada.
        server.putSettings(3, SettingsData(privateChatEnabled = false))
        LegacyProfileFragment().withArguments("user_id" to 3L).show()
        tap("Follow")
        assertFalse(shows("Chat"))
        // Opened anew so the page reloads after the follow.
        LegacyProfileFragment().withArguments("user_id" to 3L).show()
        assertShows("Followers")
    }

    @Test
    fun failedLoadOffersRetry()
    {
        // Member 3 is not on the server yet, so the load fails and offers Retry.
        ProfileFragment.createForUser(3).show()
        assertShows("Retry")
        // Added after the failure, so the retry succeeds.
        server.addMember(MemberData(3, "Alan", "Turing"))
        tap("Retry")
        assertShows("Alan Turing")
    }

    @Test
    fun coverDialogTakesAPresetOrAPickedPhoto()
    {
        // Shows a new cover dialog and waits until its window is showing.
        fun open() = LegacyCoverPhotoDialog().also { FragmentNavigator.showDialog(it); settle { it.dialog?.isShowing == true } }
        var dialog = open()
        // Clicks the preset photo view, which sets the first stock cover and closes the dialog.
        dialog.requireDialog().findViewById<View>(R.id.photo_imageview).performClick()
        settle { !dialog.isAdded }
        assertEquals(R.drawable.cover_photo_1, User.current().newCannedBackground)
        val picked = Uri.parse("content://photos/cover.png")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picked, ByteArrayInputStream(png.toByteArray()))
        dialog = open()
        tap("Choose from library")
        val activity = shadowOf(controller.get())
        // Answers the library picker with the registered URI; the dialog should then close with a
        // new background pending.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picked))
        settle { !dialog.isAdded }
        assertTrue(User.current().hasNewBackground() && !dialog.isAdded)
    }
}
