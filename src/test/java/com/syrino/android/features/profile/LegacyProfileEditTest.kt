/*
 * Drives the legacy profile page and its editor through the running app. Each test opens a screen,
 * finds fields by the text they hold and taps views by label. It then waits on the shown views, or
 * on the member, user and rating records the server stores. Data that the first screens read is
 * put on the server in beforeLaunch, before the activity exists. The views, fields and field
 * helpers walk the whole view tree in order, so a field is named by its current text, and field
 * throws when no field on the top screen holds that text.
 */
package com.syrino.android.features.profile

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.text.InputType
import android.widget.EditText
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.payments.unreadableTexts
import com.syrino.android.composeTexts
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.json.AboutMeSuggestionData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.LegacyCoverPhotoDialog
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import com.syrino.android.features.profile.screens.SegmentFragmentCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The View-based profile page and editor, which the network's ANDROID_LEGACY_PROFILE flag chooses. */
@RunWith(RobolectricTestRunner::class)
class LegacyProfileEditTest : SignedInAppTest()
{
    /**
     * Runs before the activity is built, so the profile tab and editor see these flags and this
     * data when they first load.
     */
    override fun beforeLaunch()
    {
        // ABOUT_ME_ASSISTANT and SEGMENTS are on for the suggestion and segment tests.
        CurrentSession.network = Network(NETWORK_ID, "Makers", featureFlags = setOf(FeatureFlag.ABOUT_ME_ASSISTANT, FeatureFlag.SEGMENTS),
            transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_LEGACY_PROFILE))
        // Id 7 is the interactionId that the saved rating has to carry.
        server.addAboutMeSuggestion(AboutMeSuggestionData(7, "I build <engines>"))
        // Registers a URL whose title is shown once the links editor resolves it.
        server.addEmbeddedLink(EmbeddedLinkData("https://ada.example.com", "Ada's notes"))
    }

    /**
     * Waits for SAVE and not just for any text, since screen returns as soon as the editor shows
     * some text.
     */
    private fun openEditor(): LegacyProfileEditFragment
    {
        ProfileEditFragment.create().show()
        val editor = screen<LegacyProfileEditFragment>()
        await { texts(editor.requireView()).contains("SAVE") }
        return editor
    }

    /**
     * Lists root and all its descendants in pre-order, the order that field and the lookups below
     * depend on.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun fields(root: View): List<EditText> = views(root).filterIsInstance<EditText>()

    /**
     * Looks only at the top screen's fields; the first match wins, and the call throws when none
     * holds the text.
     */
    private fun field(text: String) = fields(FragmentNavigator.currentFragment!!.requireView()).first { it.text.toString() == text }

    @Test
    fun profileTabShowsTheLegacyPageWithItsEditButton()
    {
        // What the member wrote shows as written, line breaks and brackets too.
        server.putProfile(1, UserData(introduction = "I write compilers\nfor <b> & <i>"))
        // Makes 16 segments, ids 40 to 55, titled Badge 1 to Badge 16.
        server.addSegments(*Array(16) { SegmentData(40L + it, "Badge ${it + 1}") })
        // Gives member 1 all 16 badges, one more than the bar holds, so the bar shows a See More.
        server.setMemberBadges(1, 0, *LongArray(16) { 40L + it })
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        // The introduction must appear as one unchanged text, newline and brackets included.
        await { "I write compilers\nfor <b> & <i>" in texts(activity.window.decorView) }
        // Ada has no photo: the page's avatar is the default one.
        val size = (96 * activity.resources.displayMetrics.density).toInt()
        // The avatar is found by its width and the resource its drawable came from.
        await { views(activity.window.decorView).any { it is ImageView && it.layoutParams?.width == size && it.drawable?.let { d -> shadowOf(d).createdFromResId } == R.drawable.greyed_default_avatar } }
        // The tab's root page has the drawer button in its title, not close.
        val icons = views(activity.window.decorView).filter { it is ImageView && it.isShown && it.drawable != null }.map { shadowOf((it as ImageView).drawable).createdFromResId }
        // Only shown icons with a drawable are counted.
        assertTrue(R.drawable.menu_show_24 in icons && R.drawable.close_24 !in icons)
        // The page's white texts sit on its dark fill; the editor's on its light one.
        assertEquals(emptyList<String>(), unreadableTexts(activity.window.decorView))
        // The badge bar takes 15 of the 16: its See More lists them all.
        tap("See More")
        // The badge list draws with Compose, so its texts are read through composeTexts.
        await { (FragmentNavigator.currentFragment as? BadgeListFragment)?.view?.composeTexts()?.contains("Badge 1") == true }
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment is MainContainerFragment && "Edit Profile" in texts(activity.window.decorView) }
        tap("Edit Profile")
        val editor = screen<LegacyProfileEditFragment>()
        await { texts(editor.requireView()).contains("SAVE") }
        assertEquals(emptyList<String>(), unreadableTexts(editor.requireView()))
        // The page shows the edit once saved.
        field("Ada").setText("Augusta")
        tap("SAVE")
        await { "Augusta Lovelace" in texts(activity.window.decorView) }
        // Edited while another tab shows (from Settings, say): a new avatar shows on the tab at
        // once, and the page shows the edit once its tab is selected again.
        val main = FragmentNavigator.currentFragment as MainContainerFragment
        // Moving to the main tab makes the next edits happen while the profile page is off screen.
        main.selectTab(TabAdapter.MAIN)
        idle()
        // The tab icon is kept, so its size can be checked before and after the avatar changes.
        val tabIcon = main.tabAdapter.profileTab!!.bottomTabView.b.imageView
        // With no avatar, the tab shows the plain icon size.
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.bottom_tab_icon_size), tabIcon.layoutParams.width)
        ProfileEditFragment.create().show()
        await { texts(screen<LegacyProfileEditFragment>().requireView()).contains("SAVE") }
        field("Augusta").setText("Ada")
        // A 2×2 bitmap set as the new avatar makes this save send an avatar.
        User.current().newAvatar = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        tap("SAVE")
        // Waits both for the editor to close and for the server to hold the name.
        await { FragmentNavigator.currentFragment is MainContainerFragment && server.member(1)?.firstName == "Ada" }
        // The tab icon grows to the avatar size without the profile tab being selected.
        await { tabIcon.layoutParams.width == activity.resources.getDimensionPixelSize(R.dimen.bottom_tab_avatar_size) }
        // A member followed meanwhile counts on the page.
        server.addMember(MemberData(2, "Bob", "Babbage"))
        // A second member's page, opened directly by id.
        ProfileFragment.createForUser(2).show()
        await { "Follow" in texts(screen<LegacyProfileFragment>().requireView()) }
        tap("Follow")
        await { User.current().hasFollowedMember(2) }
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment is MainContainerFragment }
        main.selectTab(TabAdapter.PROFILE)
        // Checks that the count right after the Following label is 1.
        await { texts(activity.window.decorView).let { "Ada Lovelace" in it && it.getOrNull(it.indexOf("Following") + 1) == "1" } }
    }

    @Test
    fun savesEditsAndRatesTheChosenSuggestion()
    {
        openEditor()
        field("Ada").setText("Augusta")
        tap("Get Me Started")
        // The suggestion screen's texts must contrast at least 3:1 with their fill.
        assertEquals(emptyList<String>(), unreadableTexts(screen<AboutMeSuggestionFragment>().requireView()))
        // Made anew from its parcelled state, the editor still takes the suggestion as the one it asked for.
        bringBack()
        screen<AboutMeSuggestionFragment>()
        tap("I build <engines>")
        // The editor is back with the suggestion applied and no longer shows Get Me Started.
        await { "Get Me Started" !in texts(screen<LegacyProfileEditFragment>().requireView()) }
        // About Me takes several lines (Enter breaks the line); the name takes one.
        assertTrue(field("I build <engines>").inputType and InputType.TYPE_TEXT_FLAG_MULTI_LINE != 0)
        assertEquals(1, field("Augusta").maxLines)
        // Made anew, the editor puts its SAVE back once it has its changes again.
        await { "SAVE" in texts(screen<LegacyProfileEditFragment>().requireView()) }
        tap("SAVE")
        // Waits until both the name and a suggestion rating have reached the server.
        await { server.member(1)?.firstName == "Augusta" && server.aiRatings().isNotEmpty() }
        assertEquals("I build <engines>", server.user(1)?.introduction)
        // Exactly one rating was stored, and it names suggestion 7.
        assertEquals(7L, server.aiRatings().single().interactionId)
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun hintFloatsAboveTheFieldWhileItHoldsText()
    {
        val editor = openEditor()
        // The first empty field in tree order is the short bio field.
        val bio = field("")
        // The hint counts as inside the field while it shares the field's parent.
        fun hintInField() = views(editor.requireView()).filterIsInstance<TextView>()
            .single { it.isShown && it.text.toString() == "A short line about you" }.parent === bio.parent
        assertTrue(hintInField())
        bio.setText("Engineer")
        // Six passes of 50 ms run the looper for 300 ms, so the hint can finish moving.
        repeat(6) { idle() }
        assertFalse(hintInField())
        // Typing is copied into the user's pending mini bio, which is not saved yet.
        assertEquals("Engineer", User.current().newMiniBio)
        bio.setText("")
        repeat(6) { idle() }
        assertTrue(hintInField())
    }

    @Test
    fun changeCoverOpensTheCoverPickerOnceTheCameraIsAllowed()
    {
        // With the camera granted, Change Cover opens the picker instead of asking for permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        var saved = false
        // Saves a preset cover, so the server has one to send later.
        User.current().newCannedBackground = R.drawable.cover_photo_1
        User.current().commitChanges(null, { saved = true }, { throw AssertionError(it.message) })
        await { saved }
        // As in a later session, the cover is on the server only: the page fetches and shows it.
        User.current().backgroundImage = null
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        // Collects the bitmaps of shown image views, which are compared by identity below.
        fun covers(view: View) = views(view).filter { it is ImageView && it.isShown }.mapNotNull { ((it as ImageView).drawable as? BitmapDrawable)?.bitmap }
        // The fetched cover bitmap itself has to be shown on the page.
        await { User.current().backgroundImage.let { cover -> cover != null && covers(activity.window.decorView).any { it === cover } } }
        tap("Edit Profile")
        val editor = screen<LegacyProfileEditFragment>()
        // The member's cover, once loaded, shows on the editor.
        await { User.current().backgroundImage.let { old -> old != null && covers(editor.requireView()).any { it === old } } }
        // The loaded cover, kept so the test can show it was replaced.
        val old = User.current().backgroundImage!!
        tap("Change Cover")
        await { activity.supportFragmentManager.fragments.any { it is LegacyCoverPhotoDialog } }
        // A preset cover, once picked, shows in its place.
        val dialog = activity.supportFragmentManager.fragments.first { it is LegacyCoverPhotoDialog } as LegacyCoverPhotoDialog
        val grid = dialog.requireView().findViewById<GridView>(R.id.cover_photo_grid)
        // Builds the grid's cell at position 1 and clicks its photo, the same as picking that
        // preset.
        grid.adapter.getView(1, null, grid).findViewById<View>(R.id.photo_imageview).performClick()
        // A cover still shows, and it is no longer the old bitmap.
        await { covers(editor.requireView()).let { it.isNotEmpty() && it.none { cover -> cover === old } } }
        // Saved, the profile page shows the new cover.
        tap("SAVE")
        await { FragmentNavigator.currentFragment !is LegacyProfileEditFragment && "Edit Profile" in texts(activity.window.decorView) }
        // The page shows the user's new cover and not the old one.
        await { covers(activity.window.decorView).let { shown -> shown.any { it === User.current().backgroundImage } && shown.none { it === old } } }
    }

    @Test
    fun aSegmentPickedShowsInTheEditorWithTheEditsKept()
    {
        val editor = openEditor()
        // The segment group's pencil badge shows its icon.
        assertTrue(views(editor.requireView()).any { it is ImageView && it.isShown && it.drawable?.let { d -> shadowOf(d).createdFromResId } == R.drawable.pencil_24 })
        field("Ada").setText("Augusta")
        // The segment group's pencil.
        LegacyProfileEditFragment.launchSegmentEditor()
        screen<SearchSegmentFragment>()
        // Made anew (a rotation), the picker still leaves the save to the editor.
        recreate()
        val picker = screen<SearchSegmentFragment>()
        picker.requireView().findViewById<EditText>(R.id.segment_edit).setText("Poetry")
        idle()
        // Completes the picker through its callback; the editor has to come back showing the typed
        // title.
        SegmentFragmentCallback(picker, 1).accept(null)
        await { (FragmentNavigator.currentFragment as? LegacyProfileEditFragment)?.let { "Poetry" in texts(it.requireView()) } == true }
        // The picker has not saved anything: the server still has the old first name.
        assertEquals("Ada", server.member(1)?.firstName)
        // Throws unless the rotation kept the unsaved name edit.
        field("Augusta")
        tap("SAVE")
        // One save sends both the segment title and the name.
        await { server.user(1)?.customSegmentTitle == "Poetry" && server.member(1)?.firstName == "Augusta" }
    }

    @Test
    fun backDiscardsEdits()
    {
        openEditor()
        field("Ada").setText("Augusta")
        FragmentNavigator.handleBackPressed()
        idle()
        // Discarding drops the pending edits, which clears isDirty, and leaves the editor.
        tap("Discard")
        assertFalse(User.current().isDirty)
        assertFalse(FragmentNavigator.currentFragment is LegacyProfileEditFragment)
    }

    @Test
    fun linksSaveOnlyWhenEachResolves()
    {
        openEditor()
        tap("Edit Links")
        val links = screen<PersonalLinksEditFragment>()
        // The Done action starts checking the link.
        field("").apply { setText("ada.example.org/nowhere") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        await { texts(links.requireView()).contains("This is not a link we can open.") }
        tap("SAVE")
        // While a link has an error, SAVE shows this toast and the links editor stays open.
        assertEquals("Please fix the errors before saving.", ShadowToast.getTextOfLatestToast())
        assertTrue(FragmentNavigator.currentFragment is PersonalLinksEditFragment)
        field("ada.example.org/nowhere").apply { setText("https://ada.example.com") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The title shows once the URL resolves.
        await { texts(links.requireView()).contains("Ada's notes") }
        tap("SAVE")
        screen<LegacyProfileEditFragment>()
        // The links editor's SAVE changes only the local user.
        assertEquals(listOf("https://ada.example.com"), User.current().personalLinks.map { it.url })
        // Opened again, the editor shows the saved link in its field; saved unchanged, it keeps it.
        tap("Edit Links")
        await { "Ada's notes" in texts(screen<PersonalLinksEditFragment>().requireView()) }
        // Throws unless the saved link is back in its field.
        field("https://ada.example.com")
        tap("SAVE")
        screen<LegacyProfileEditFragment>()
        assertEquals(listOf("https://ada.example.com"), User.current().personalLinks.map { it.url })
        // The profile's save keeps them on the server.
        tap("SAVE")
        await { server.user(1)?.personalLinks?.map { it.url } == listOf("https://ada.example.com") }
    }
}
