package com.syrino.android.features.spaces

import android.content.ClipboardManager
import android.content.ClipData
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.carousel.impressions.AdvertisementScrollListener
import app.navigation.callbacks.SwitchMemberListTabAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.composeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** Spaces and their extras: a segment's members, about a flex space, the invite screen, the debug console. */
@RunWith(RobolectricTestRunner::class)
class SpacesTest : SignedInAppTest()
{
    @Test
    fun listsTheMembersOfASegmentThenItsHosts()
    {
        server.addSpace(SpaceData(NETWORK_ID, "Makers"))
        server.addSegments(SegmentData(7, "Class of 2020"))
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addMember(MemberData(3, "Cy", "Cyborg"))
        server.putProfile(2, UserData(segment = SegmentData(7, "Class of 2020")))
        // More of the segment than one page of the list.
        for (id in 10L..30L)
        {
            server.addMember(MemberData(id, "Member", "$id"))
            server.putProfile(id, UserData(segment = SegmentData(7, "Class of 2020")))
        }
        server.addSpaceMembers(NETWORK_ID, 2, 3, *(10L..30L).toList().toLongArray())
        // The segment is found by search; a tap lists its members.
        val search = openSearchTab()
        search.composeType("class")
        await { "Class of 2020" in search.composeTexts() }
        assertEquals(listOf("Segment", "Class of 2020"), search.composeTexts().dropWhile { it != "Segment" })
        search.composeTap("Class of 2020")
        val screen = screen<SpaceMembersFragment>()
        await { texts(screen.requireView()).containsAll(listOf("Bob Builder", "Member 30")) }
        assertFalse("Cy Cyborg" in texts(screen.requireView()))

        // A members deep link switches the open list to the hosts, then runs its follow-up.
        server.setSpaceHosts(NETWORK_ID, 3)
        var ran = false
        SwitchMemberListTabAction(FlexSpace(NETWORK_ID, "Makers"), SpaceMembersFragment.MemberListType.HOSTS, MNAction { ran = true })(screen)
        await { "Cy Cyborg" in texts(screen.requireView()) }
        assertFalse("Bob Builder" in texts(screen.requireView()) || "Member 30" in texts(screen.requireView()))
        assertTrue(ran)

        // A member's row opens the member's profile.
        tap("Cy Cyborg")
        await { FragmentNavigator.currentFragment is ProfileFragment }
        assertEquals(3L, FragmentNavigator.currentFragment!!.requireArguments().getLong("user_id"))
    }

    @Test
    fun showsTheHostsAndACoursesTableOfContents()
    {
        server.addMember(MemberData(2, "Bob", "<Builder>"))
        for (id in 10L..34L) server.addMember(MemberData(id, "Host", "$id"))
        server.setSpaceHosts(9, 2, *(10L..34L).toList().toLongArray())
        AboutFlexSpaceFragment.create(FlexSpace(9, "Robotics", features = listOf(Course(1, "Basics", 9, listOf("Intro", "Motors <GPIO>"))))).show()
        val screen = screen<AboutFlexSpaceFragment>()
        // The hosts come a page at a time, to the last.
        await { "Bob <Builder>" in texts(screen.requireView()) && "Host 34" in texts(screen.requireView()) }

        tap("Table of Contents")
        val popup = screen<FullTableOfContentsPopup>()
        assert(texts(popup.requireView()).containsAll(listOf("Intro", "Motors <GPIO>")))
    }

    @Test
    fun theConsoleGuttersPasteTheClipboardIn()
    {
        DebugConsoleFragment().show()
        val screen = screen<DebugConsoleFragment>()
        activity.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "ping"))
        screen.primaryTitle.model.getRightItem("paste")!!.onClickHandler!!(screen.console)
        tap("Console")
        assertEquals("ping", screen.console.text.toString())
        assertEquals(4, screen.console.selectionEnd)
    }

    @Test
    fun eachAdvertisementCardOnScreenCountsOnce()
    {
        val impressions = ArrayList<String>()
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if ("impression" in message) impressions += message }
        })
        val carousel = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            adapter = AdvertisementCardAdapter((1L..20L).map { PromptData(it, "ad", "Offer $it".padEnd(100, '.')) })
            addOnScrollListener(AdvertisementScrollListener())
            measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY))
            layout(0, 0, 300, 100)
        }
        val shownFirst = impressions.size
        carousel.scrollBy(600, 0)
        carousel.scrollBy(-600, 0)
        Timber.uprootAll()
        assert(shownFirst in 1 until impressions.size)
        assertEquals(impressions.distinct(), impressions)
    }
}
