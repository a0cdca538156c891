package com.syrino.android.features.spaces

import android.content.ClipboardManager
import android.content.ClipData
import app.components.ShowMembersAction
import app.live.callbacks.CallbackConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.FullTableOfContentsPopup
import com.syrino.android.features.debug.console.screens.DebugConsoleFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Spaces and their extras: a segment's members, about a flex space, the invite screen, the debug console. */
@RunWith(RobolectricTestRunner::class)
class SpacesTest : SignedInAppTest()
{
    @Test
    fun listsTheMembersOfASegment()
    {
        server.addSpace(SpaceData(NETWORK_ID, "Makers"))
        server.addSegments(SegmentData(7, "Class of 2020"))
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addMember(MemberData(3, "Cy", "Cyborg"))
        server.putProfile(2, UserData(segment = SegmentData(7, "Class of 2020")))
        server.addSpaceMembers(NETWORK_ID, 2, 3)
        ShowMembersAction(Segment(7, "Class of 2020"))()
        val screen = screen<SpaceMembersFragment>()
        await { "Bob Builder" in texts(screen.requireView()) }
        assertFalse("Cy Cyborg" in texts(screen.requireView()))
    }

    @Test
    fun showsTheHostsAndACoursesTableOfContents()
    {
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.setSpaceHosts(9, 2)
        AboutFlexSpaceFragment.create(FlexSpace(9, "Robotics", features = listOf(Course(1, "Basics", 9, listOf("Intro", "Motors"))))).show()
        val screen = screen<AboutFlexSpaceFragment>()
        await { "Bob Builder" in texts(screen.requireView()) }

        tap("Table of Contents")
        val popup = screen<FullTableOfContentsPopup>()
        assert(texts(popup.requireView()).containsAll(listOf("Intro", "Motors")))
    }

    @Test
    fun theLiveGutterOpensTheInviteScreenForTheNetwork()
    {
        CallbackConsumer(99).accept(IconGutterModel())
        val screen = screen<InviteFragment>()
        assertEquals(NETWORK_ID, screen.spaceId)
        assert("Invite members to Makers" in texts(screen.requireView()))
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
}
