package com.syrino.android.features.detail

import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.data.SettingsData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A post's own screen shows its author's card: Follow toggles against the stand-in, Chat (for a member who takes private chats) opens a chat. */
@RunWith(RobolectricTestRunner::class)
class MemberAttributionCardTest : SignedInAppTest()
{
    override fun beforeLaunch()
    {
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.putSettings(2, SettingsData(privateChatEnabled = false))
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Bob", "Builder"), description = "Bob's post")))
        server.addPost(FeedData(11, "tip", PostData(11, PersonThinData(1, "Ada", "Lovelace"), description = "Ada's post")))
    }

    @Test
    fun followTogglesOnceAtATimeAndChatOpensAPairChat()
    {
        await { "Bob's post" in texts(activity.window.decorView) }
        // The feed names the author; only another member's post, on its own screen, has the card.
        assertFalse("Follow" in texts(activity.window.decorView))
        tap("Ada's post")
        assertFalse("Follow" in texts(screen<PostDetailFragment>().requireView()))
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment !is PostDetailFragment }
        tap("Bob's post")
        val detail = screen<PostDetailFragment>()
        await { "Follow" in texts(detail.requireView()) }
        val follow = ArrayList<View>().also { detail.requireView().findViewsWithText(it, "Follow", View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        // Tapped again while the follow is on its way: nothing more is sent.
        follow.performClick(); follow.performClick()
        assertEquals("Following", follow.text.toString())
        // The card takes taps again once the member's follows have loaded.
        await { User.current().hasFollowedMember(2L) }
        assertEquals(setOf(2L), server.followedBy(1))
        tap("Following")
        await { server.followedBy(1).isEmpty() && "Follow" in texts(detail.requireView()) }

        // Bob takes no private chats: as on his profile, his card offers no Chat until he does.
        assertFalse("Chat" in texts(detail.requireView()))
        server.putSettings(2, SettingsData())
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment !is PostDetailFragment }
        tap("Bob's post")
        await { "Chat" in texts(screen<PostDetailFragment>().requireView()) }
        tap("Chat")
        await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment }
    }
}
