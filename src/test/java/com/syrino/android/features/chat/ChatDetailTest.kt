package com.syrino.android.features.chat

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.composeTexts
import com.syrino.android.composeUnreadable
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.data.record
import com.syrino.android.features.chat.fragments.LegacyConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.data.Conversation
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.payments.unreadableTexts
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.global.CoachmarksModel
import org.junit.Assert.assertSame
import org.junit.Assert.assertNull
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.CurrentSession
import android.view.View
import android.view.ViewGroup
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Chats opened from a member and from the chat tab: history shows, messages are sent, blocked members are asked about first. */
@RunWith(RobolectricTestRunner::class)
class ChatDetailTest : ChatTestBase()
{
    private fun message(id: Long, from: PersonThinData, text: String) = ChatMessageData(id = id, text = text, user = from, createdAt = "2026-12-14T10:0$id:00Z")

    /** In dark mode the chat's page is dark, and its texts light. */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readsInDarkMode()
    {
        val cy = MemberData(3, "Cy", "Young")
        server.addMember(bob)
        server.addMember(cy)
        // A chat with no messages yet shows the member under a large avatar.
        LegacyPairConversationDetailFragment.launchForMember(Person.create(cy))
        val empty = screen<LegacyBaseConversationDetailFragment>()
        await { "Cy Young" in texts(empty.requireView()) }
        assertEquals(emptyList<String>(), unreadableTexts(empty.requireView()) - "Send")
        FragmentNavigator.handleBackPressed()
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, bob, "Hello Ada"))
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Hello Ada" in texts(chat.requireView()) }
        editText(chat.requireView())!!.setText("Typed")
        assertEquals(emptyList<String>(), unreadableTexts(chat.requireView()) - "Send")
        // The Compose chat, a group's here with its presence bar and date lines, is dark too.
        FragmentNavigator.handleBackPressed()
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        val group = ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, PersonThinData(3, "Cy", "Young")))
        server.addConversation(group, message(2, bob, "Hi all"))
        PairConversationDetailFragment.beginCreate(group.record) { it.show() }
        val compose = screen<PairConversationDetailFragment>()
        await { "Hi all" in compose.requireView().composeTexts() && "See more" in texts(compose.requireView()) }
        editText(compose.requireView())!!.setText("Typed")
        idle()
        assertEquals(emptyList<String>(), compose.requireView().composeUnreadable() + (unreadableTexts(compose.requireView()) - "Send"))
    }

    @Test
    fun readsAndSendsInAChatOpenedFromAMember()
    {
        server.addMember(bob)
        server.addConversation(
            ConversationData(id = 40, type = "private", users = listOf(ada, bob), unreadMessageCount = 1),
            message(1, bob, "Hello Ada, see example.com/engines").copy(htmlText = "Hello Ada, see example.com/engines"), message(2, ada, "Hi Bob"),
        )
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val chat = screen<LegacyBaseConversationDetailFragment>()
        // Shown, the messages are read.
        await { texts(chat.requireView()).containsAll(listOf("Hello Ada, see example.com/engines", "Hi Bob")) && server.conversation(40)!!.unreadMessageCount == 0 }
        // They read on the chat's grey page, their links too (Send is a button on its own fill).
        assertEquals(emptyList<String>(), unreadableTexts(chat.requireView()) - "Send")
        // A web address in a message (its HTML without markup, as here, or its text) opens, over https where it names no scheme.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        val row = all(chat.requireView()).filterIsInstance<TextView>().first { it.text.startsWith("Hello Ada") }
        assertTrue(ColorUtils.calculateContrast(row.linkTextColors.defaultColor, MNColor.semantic_placeholder.get(activity)) >= 3.0)
        (row.text as Spanned).getSpans(0, row.text.length, ClickableSpan::class.java).single().onClick(row)
        assertEquals("https://example.com/engines", shadowOf(activity.application).nextStartedActivity.dataString)

        // An empty draft is not sent.
        tap("Send")
        val field = editText(chat.requireView())!!
        field.setText("How are you?")
        tap("Send")
        await { server.messages(40).size == 3 }
        assertEquals("How are you?", server.messages(40).last().text)
        await { "How are you?" in texts(chat.requireView()) && field.text.isEmpty() }
        // A lone link that the server can preview shows with its page's title, and still opens.
        server.addEmbeddedLink(EmbeddedLinkData("https://example.com/engines", "Engines of Ada"))
        field.setText("https://example.com/engines")
        tap("Send")
        await { texts(chat.requireView()).any { it.endsWith("Engines of Ada") } }
        val link = all(chat.requireView()).filterIsInstance<TextView>().first { it.text.endsWith("Engines of Ada") }
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        assertEquals("https://example.com/engines", shadowOf(activity.application).nextStartedActivity.dataString)
        assertTrue(server.chatTyping().isNotEmpty())
    }

    /** The composer's GIF opens the picker; the GIF picked from a search is sent as the message's asset. */
    @Test
    fun sendsAGifPickedFromTheSearch()
    {
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val chat = screen<LegacyBaseConversationDetailFragment>()
        // The member's existing chat with Bob is taken first.
        await { !chat.conversation.isNew }
        sendCatGif(chat)
        // The words sent with it show with it.
        await { chat.conversation.count == 1 && editText(chat.requireView())!!.text.isEmpty() }
        idle()
        assertTrue(texts(chat.requireView()).any { "Look at this" in it })
    }

    @Test
    fun chatTabOpensChatsAndAsksFirstWhereMembersAreBlocked()
    {
        val cy = MemberData(3, "Cy", "Young")
        listOf(bob, cy).forEach(server::addMember)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, bob, "Hello Ada"))
        server.addConversation(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, cy)))
        var blocked = false
        NetworkPresenter.blacklistMember(null, cy.id, { User.current().refresh({ blocked = true }, { }) }, { })
        await { blocked }

        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { Conversations.count == 2 }
        tapInList("Makers")
        await { "Archive" in dialogTexts() }
        tap("Archive")
        await { server.chatArchived() == setOf(41L to 1L) }
        // The archived chat leaves the list.
        val list = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LegacyConversationListFragment>().single()
        await { "Makers" !in texts(list.requireView()) }

        tapInList("Bob Babbage")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Hello Ada" in texts(chat.requireView()) }
        // Its messages in, the empty chat's header goes.
        idle()
        assertTrue(chat.avatarHeader.model.isGone)
    }

    @Test
    fun aChatWithAMessageJustSentMovesToTheTopOfTheList()
    {
        val cy = MemberData(3, "Cy", "Young")
        listOf(bob, cy).forEach(server::addMember)
        server.addConversation(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, cy)), message(5, cy, "Hi all"))
        server.addConversation(ConversationData(id = 42, type = "private", users = listOf(ada, cy)), message(3, cy, "Hey Ada"))
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, bob, "Hello Ada"))
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { Conversations.count == 3 }
        fun order() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LegacyConversationListFragment>().single()
            .let { texts(it.requireView()).filter { text -> text in setOf("Makers", "Cy Young", "Bob Babbage") } }
        await { order() == listOf("Makers", "Cy Young", "Bob Babbage") }

        // Only read, a chat keeps its place.
        tapInList("Bob Babbage")
        await { "Hello Ada" in texts(screen<LegacyBaseConversationDetailFragment>().requireView()) }
        back()
        tapInList("Cy Young")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Hey Ada" in texts(chat.requireView()) }
        editText(chat.requireView())!!.setText("Still there?")
        // Tapped twice before the answer, Send sends once.
        fun send(view: View): Button? = view as? Button ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { send(g.getChildAt(it)) } }
        val button = send(chat.requireView())!!
        repeat(2) { button.performClick() }
        await { server.messages(42).size >= 2 && editText(chat.requireView())!!.text.isEmpty() }
        idle()
        assertEquals(listOf("Hey Ada", "Still there?"), server.messages(42).map { it.text })
        back()
        await { order() == listOf("Cy Young", "Makers", "Bob Babbage") }
    }

    @Test
    fun emptyChatSuggestsAStarterAndBackAsksAboutTheDraft()
    {
        CurrentSession.network = Network(NETWORK_ID, "Makers", featureFlags = setOf(FeatureFlag.CONVERSATION_STARTER))
        server.addMember(bob)
        server.addChatStarters(bob.id, "Ask Bob about engines")
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Say hello to Bob!" in texts(chat.requireView()) }

        tap("Suggest a Conversation Starter")
        val field = editText(chat.requireView())!!
        await { field.text.toString() == "Ask Bob about engines" }

        // Leaving with the unsent suggestion asks first; keeping it stays on the chat.
        back()
        tap("Keep editing")
        assertSame(chat, FragmentNavigator.currentFragment)
        back()
        tap("Discard")
        await { FragmentNavigator.currentFragment !== chat }
        // The draft is gone: the chat opens again with an empty field.
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val again = screen<LegacyBaseConversationDetailFragment>()
        await { "Say hello to Bob!" in texts(again.requireView()) }
        assertEquals("", editText(again.requireView())!!.text.toString())
        // The first message sent ends the empty chat: its header gives way to the title.
        editText(again.requireView())!!.setText("First")
        tap("Send")
        await { again.conversation.count == 1 && editText(again.requireView())!!.text.isEmpty() }
        assertTrue(again.avatarHeader.model.isGone)
    }

    @Test
    fun emptyChatHeaderOpensTheMembersProfile()
    {
        server.addMember(bob)
        LegacyPairConversationDetailFragment.launchForMember(Person.create(bob))
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Say hello to Bob!" in texts(chat.requireView()) }
        tap("Bob Babbage")
        fun all(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // It shows over the chat, not under it.
        await { all(activity.supportFragmentManager).any { it is ProfileFragment && it.view?.isShown == true } && chat.view?.isShown != true }
    }

    @Test
    fun realtimeMessagesAndTypingReachTheOpenChat()
    {
        server.addMember(bob)
        openChatTab(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, bob, "Hello Ada"))
        tapInList("Bob Babbage")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Hello Ada" in texts(chat.requireView()) }

        // What Bob's app sends comes to the open chat on the realtime channel.
        server.sendAs(2, "POST", "conversations/40/typing")
        await { "Bob is typing…" in texts(chat.requireView()) }
        server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Still there?"}""")
        await { "Still there?" in texts(chat.requireView()) }
        server.sendAs(2, "PUT", "messages/${server.messages(40).last().id}", """{"text":"Still here?"}""")
        await { "Still here?" in texts(chat.requireView()) }
        server.sendAs(2, "DELETE", "messages/1")
        await { "Hello Ada" !in texts(chat.requireView()) }
    }

    /**
     * A chat longer than the screen opens on its newest message, and a new one at the bottom
     * scrolls into view; over older messages it raises the badge, whose tap goes down. A
     * reconnect loads the messages missed and keeps the place.
     */
    @Test
    fun aLongChatFollowsNewMessagesAtTheBottomAndKeepsThePlaceOverOlderOnes()
    {
        server.addMember(bob)
        val chatData = ConversationData(id = 40, type = "private", users = listOf(ada, bob))
        val line = { id: Long -> ChatMessageData(id = id, text = "Line $id", user = bob, createdAt = "2026-12-14T10:%02d:00Z".format(id)) }
        openChatTab(chatData, *(1L..20L).map(line).toTypedArray())
        tapInList("Bob Babbage")
        await { "Line 20" in texts(screen<LegacyBaseConversationDetailFragment>().requireView()) }
        assertTrue("Line 1" !in texts(screen<LegacyBaseConversationDetailFragment>().requireView()))
        back()

        // Opened again, the conversation has its messages from the start.
        tapInList("Bob Babbage")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Line 20" in texts(chat.requireView()) }
        val conversation = Conversation.receivers.getValue(40)
        val arrives = { id: Long ->
            server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Line $id"}""")
            idle()
        }
        arrives(21)
        await { "Line 21" in texts(chat.requireView()) }
        assertTrue("New messages" !in texts(chat.requireView()))

        // Up among older messages, where Line 21's glide down (it came in while a slow machine still drew) no longer carries the list,
        // once no load is on its way: its answer, handled before the scroll's layout, would find the list still at the bottom and keep it there.
        chat.recycler.recycler.stopScroll()
        idle()
        await { !chat.adapter.isFetchingNext && !chat.adapter.isForceRefreshing }
        chat.layoutManager.scrollToPositionWithOffset(conversation.getItemPosition(conversation.first { it.messageData.id == 8L }) + 1, 0)
        idle()
        arrives(22)
        await { "New messages" in texts(chat.requireView()) }
        // Missed while disconnected: after the messages the server numbered.
        server.addConversation(chatData, line(23).copy(id = 2_000_000))
        server.dropRealtime()
        await { conversation.count == 23 }
        idle()
        assertEquals(8L, conversation.getItem(chat.adapter.getDataIndex(chat.layoutManager.findFirstVisibleItemPosition())).messageData.id)
        tap("New messages")
        await { "Line 23" in texts(chat.requireView()) }
    }

    @Test
    fun anOlderPageLeavesNoSenderLineInTheMiddleOfARun()
    {
        server.addMember(bob)
        val line = { id: Long -> ChatMessageData(id = id, text = "Line $id", user = bob, createdAt = "2026-12-14T10:%02d:00Z".format(id)) }
        openChatTab(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), *(1L..30L).map(line).toTypedArray())
        tapInList("Bob Babbage")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Line 30" in texts(chat.requireView()) }
        val conversation = chat.conversation
        chat.layoutManager.scrollToPositionWithOffset(0, 0)
        idle()
        await { conversation.count == 30 }
        idle()
        // Once the first loaded, message 11 now follows message 10 from the same sender a minute before.
        val position = conversation.getItemPosition(conversation.first { it.messageData.id == 11L }) + 1
        chat.layoutManager.scrollToPositionWithOffset(position, 0)
        idle()
        assertEquals(listOf("Line 11"), texts(chat.layoutManager.findViewByPosition(position)!!))
    }

    @Test
    fun newMessageOnTheMainScreenShowsTheChatToastThatOpensTheChat()
    {
        server.addMember(bob)
        val chatData = ConversationData(id = 40, type = "private", users = listOf(ada, bob))
        openChatTab(chatData, message(1, bob, "Hello Ada"))
        server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Still there?"}""")
        await { ToastUtil.popupWindow != null }
        val toast = ToastUtil.popupWindow!!.contentView
        assertTrue("Bob Babbage: Still there?" in texts(toast))
        toast.performClick()
        val chat = screen<LegacyBaseConversationDetailFragment>()
        await { "Still there?" in texts(chat.requireView()) }
        assertNull(ToastUtil.popupWindow)
    }

    /** Bob's message while Ada is on the feed marks the chat tab; reading the chat clears the mark. */
    @Test
    fun anUnreadMessageMarksTheChatTabUntilTheChatIsRead()
    {
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, bob, "Hello Ada"))
        val chatTab = activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!
        val mark = chatTab.customView!!.findViewById<View>(R.id.indicator_badge)
        assertFalse(mark.isShown)
        server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Still there?"}""")
        await { mark.isShown }
        chatTab.select()
        idle()
        tapInList("Bob Babbage")
        await { "Still there?" in texts(screen<LegacyBaseConversationDetailFragment>().requireView()) && Conversations.unreadMessageCount == 0 }
        back()
        await { !mark.isShown }
    }

    @Test
    fun groupChatPresenceBarOpensItsMembers()
    {
        val cy = MemberData(3, "Cy", "Young")
        listOf(bob, cy).forEach(server::addMember)
        openChatTab(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, cy)), message(1, cy, "Hi all"))
        tapInList("Makers")
        val chat = screen<LegacyBaseConversationDetailFragment>()
        // The presence bar shows once its members are fetched.
        await { "Hi all" in texts(chat.requireView()) && "See more" in texts(chat.requireView()) }
        tap("See more")
        val members = screen<ConversationMemberFragment>()
        await { texts(members.requireView()).containsAll(listOf("Ada Lovelace", "Bob Babbage", "Cy Young")) }
    }

    // Back as the system gives it to the screens' dialog.
    private fun openChatTab(conversation: ConversationData, vararg messages: ChatMessageData)
    {
        server.addConversation(conversation, *messages)
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { Conversations.count == 1 }
    }

    private fun tapInList(text: String)
    {
        val list = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<LegacyConversationListFragment>().single()
        await { text in texts(list.requireView()) }
        fun find(view: View): View? = when
        {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var target = find(list.requireView())
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        target!!.performClick()
        idle()
    }

}
