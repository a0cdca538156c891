package com.syrino.android.features.feed

import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.payments.SignedInAppTest
import io.intercom.android.sdk.Intercom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member feed's support row: Intercom's unread count on it, the messenger behind it. */
@RunWith(RobolectricTestRunner::class)
class MemberFeedTest : SignedInAppTest()
{
    override fun beforeLaunch()
    {
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Bob", "Builder"), description = "First post")))
        Intercom.client().unreadConversationCount = 2
    }

    @After
    fun resetCounts()
    {
        Intercom.client().unreadConversationCount = 0
        IntercomUtil.unreadConversationCount.value = 0
    }

    @Test
    fun theSupportRowShowsTheUnreadCountAndOpensTheMessenger()
    {
        MemberFeedFragment().show()
        val feed = screen<MemberFeedFragment>()
        await { "First post" in texts(feed.requireView()) }
        val row = texts(feed.requireView())
        assertEquals("2", row[row.indexOf("Help Center") + 1])

        IntercomUtil.unreadConversationCount.value = 5
        await { texts(feed.requireView()).let { it[it.indexOf("Help Center") + 1] == "5" } }
        tap("Help Center")
        assertTrue(Intercom.client().isPresented)
    }
}
