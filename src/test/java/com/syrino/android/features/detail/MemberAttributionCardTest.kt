package com.syrino.android.features.detail

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.detail.components.MemberAttributionCardModel
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's card (nothing in the app builds one yet): Follow toggles against the stand-in, Chat opens a chat. */
@RunWith(RobolectricTestRunner::class)
class MemberAttributionCardTest : SignedInAppTest()
{
    override fun beforeLaunch() { server.addMember(MemberData(2, "Bob", "Builder")) }

    @Test
    fun followTogglesOnceAtATimeAndChatOpensAPairChat()
    {
        val card = MemberAttributionCardComponent(MemberAttributionCardModel(MemberData(2, "Bob", "Builder")))
        val host = FrameLayout(activity)
        host.addView(card.createView(LayoutInflater.from(activity), host))
        card.followButton.performClick(); card.followButton.performClick()
        assertEquals("Following", card.followButton.text.toString())
        await { !card.isFollowPending }
        assertEquals(setOf(2L), server.followedBy(1))
        card.followButton.performClick()
        assertEquals("Follow", card.followButton.text.toString())
        await { !card.isFollowPending }
        assertEquals(emptySet<Long>(), server.followedBy(1))

        card.chatButton.performClick()
        await { FragmentNavigator.currentFragment is LegacyPairConversationDetailFragment }
    }
}
