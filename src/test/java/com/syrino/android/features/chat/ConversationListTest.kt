/*
 * Robolectric tests of the legacy chat list: order by newest message, which conversations are
 * shown, a failed load's error dialog and the title's search. Each test seeds the server, selects
 * the chat tab and waits on Conversations.count and the list fragment's view before reading its
 * texts. Conversations keeps its state between tests, so the @After step clears the search term.
 */
package com.syrino.android.features.chat

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat tab lists the member's conversations from the API, and only theirs. */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest : SignedInAppTest()
{
    /**
     * Clears the search term left in the shared Conversations by the search test.
     */
    @After
    fun forgetConversations() = Conversations.setSearchTerm("")

    // The chat tab's list once it is made (the tab makes it after the tab is selected).
    private fun listScreen() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LegacyConversationListFragment>().singleOrNull()

    @Test
    fun chatTabListsTheMembersConversations()
    {
        val ada = PersonThinData(1, "Ada", "Lovelace")
        val bob = MemberData(2, "Bob", "Babbage")
        val cy = MemberData(3, "Cy", "Young")
        // Both must be members for their names to show in chat titles.
        listOf(bob, cy).forEach(server::addMember)
        // Bob wrote last week, the Makers this morning: the newest comes first.
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)),
            ChatMessageData(id = 1, text = "Old news", user = bob, createdAt = "2026-12-07T10:00:00Z"))
        server.addConversation(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, cy)),
            ChatMessageData(id = 2, text = "Fresh", user = cy, createdAt = "2026-12-14T09:00:00Z"))
        // Four conversations are added, yet the count below settles at 3, and Cy Young, this
        // chat's title, is never shown.
        server.addConversation(ConversationData(id = 42, type = "private", users = listOf(bob, cy)))
        server.addConversation(ConversationData(id = 43, type = "live_space", title = "Stage"))

        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { Conversations.count == 3 && listScreen()?.view != null }
        val screen = listScreen()!!
        await { texts(screen.requireView()).containsAll(listOf("Bob Babbage", "Makers")) }
        // Keeps just these two titles, so the order check ignores every other text on screen.
        assertEquals(listOf("Makers", "Bob Babbage"), texts(screen.requireView()).filter { it == "Bob Babbage" || it == "Makers" })
        // Live rooms are not listed.
        assertFalse("Cy Young" in texts(screen.requireView()) || "Stage" in texts(screen.requireView()))
    }

    @Test
    fun aPageThatFailsToLoadShowsItsError()
    {
        // With the server stopped, the first page load fails.
        server.stop()
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { dialogTexts().isNotEmpty() }
        tap("OK")
        // Checked right after the tap: dismissing needs no wait.
        assertTrue(dialogTexts().isEmpty())
    }

    @Test
    fun theTitlesSearchIconOpensASearchThatNarrowsTheList()
    {
        val ada = PersonThinData(1, "Ada", "Lovelace")
        val bob = MemberData(2, "Bob", "Babbage")
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        server.addConversation(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob)))
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { Conversations.count == 2 && listScreen()?.view != null }
        val screen = listScreen()!!
        val field = screen.searchComponent.rootView as EditText
        // The search field starts hidden.
        assertEquals(View.GONE, field.visibility)

        // Finds the first ImageView depth first in the header.
        fun icon(view: View): View? = view as? ImageView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { icon(group.getChildAt(it)) } }
        var target = icon(screen.headerComponent.rootView)
        // Climbs to the nearest ancestor with a click listener; the !! below fails if there is
        // none.
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        target!!.performClick()
        idle()
        assertEquals(View.VISIBLE, field.visibility)
        field.setText("mak")
        // "mak" leaves only Makers: the count drops from 2 to 1.
        await { Conversations.count == 1 && "Makers" in texts(screen.requireView()) && "Bob Babbage" !in texts(screen.requireView()) }
        // Made anew (a rotation), the screen shows no search, and the whole list.
        recreate()
        // recreate makes a new list fragment, so it is looked up again rather than through screen.
        await { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LegacyConversationListFragment>().singleOrNull()?.view
            ?.let { "Bob Babbage" in texts(it) && "Makers" in texts(it) } == true }
    }
}
