/*
 * Drives the Compose chat screens (the chat with Bob, group chats and threads) against the test
 * server and checks what they show and what reaches the server. Each test first seeds members and
 * conversations on the server. It then opens a screen, either straight from the fragment launcher
 * or through the chat tab. It acts through typed text, taps, Compose semantics actions or raw
 * touch events, and uses await to wait until the UI or the server shows the expected state. The
 * session network, the current user and the clipboard are changed inside single tests; the helpers
 * only open screens, build numbered messages and read the rows inside the window.
 */
package com.syrino.android.features.chat

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.syrino.android.composeNodes
import com.syrino.android.texts
import com.syrino.android.composeTexts
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.data.record
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.models.global.CoachmarksModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.events.EventBus
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import org.robolectric.Shadows.shadowOf
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import com.syrino.android.R
import org.robolectric.shadows.ShadowToast
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.composeTap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Compose chat screen (PairConversationDetailFragment): history, sending, the starter of an empty chat. */
@RunWith(RobolectricTestRunner::class)
class ComposeChatDetailTest : ChatTestBase()
{
    /**
     * Opens the chat with Bob straight from the launcher, without the chat tab, so the Compose
     * chat list is never built.
     */
    private fun open(): PairConversationDetailFragment
    {
        // The reply hint's pulsar animates for ever, which the looper would run without end.
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        PairConversationDetailFragment.launchForMember(Person.create(bob))
        // screen() takes its type from open's return type.
        return screen()
    }

    /** The chat with Bob as the app opens it: from the chat tab, which lists chats in Compose where the network has the Compose chat. */
    private fun openFromChatTab(): PairConversationDetailFragment
    {
        // Same dismissal as in open(): this path also ends on the chat screen and must not start
        // the endless animation.
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        // The network is replaced before the tab is selected. Only one with the Compose migration
        // flag makes the tab list chats in Compose, where composeTexts and composeTap can find
        // Bob's row.
        CurrentSession.network = Network(NETWORK_ID, "Makers", transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION))
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        // The row is waited for before the tap, because composeTap can only hit a node that is
        // already composed.
        await { "Bob Babbage" in activity.window.decorView.composeTexts() }
        activity.window.decorView.composeTap("Bob Babbage")
        return screen()
    }

    private fun line(id: Long) = ChatMessageData(id = id, text = "Line $id", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:%02d:00Z".format(id))

    /** The texts of [chat]'s rows placed inside the window, not those the list keeps composed out of sight. */
    private fun shown(chat: PairConversationDetailFragment): List<String>
    {
        val view = chat.requireView()
        // The visible part of the chat's view bounds what counts as shown.
        val window = android.graphics.Rect().also { view.getGlobalVisibleRect(it) }
        // A node counts when it is placed and overlaps that rectangle vertically at all, so a row
        // half out of sight still counts. Its horizontal place is not checked.
        return view.composeNodes().filter { it.layoutInfo.isPlaced && it.boundsInWindow.bottom > window.top && it.boundsInWindow.top < window.bottom }.flatMap { it.texts() }
    }

    private fun clipboard() = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    @Test
    fun readsAndSendsInTheComposeChat()
    {
        // Bob must be a server member before the chat with him opens.
        server.addMember(bob)
        server.addConversation(
            ConversationData(id = 40, type = "private", users = listOf(ada, bob), unreadMessageCount = 1),
            ChatMessageData(id = 1, text = "Hello Ada", htmlText = "Hello <b>Ada</b>", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:01:00Z"),
            ChatMessageData(id = 2, text = "Tom & Jerry", htmlText = "Tom &amp; Jerry", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:02:00Z"),
        )
        val chat = open()
        // The messages show as their HTML reads, not as markup or entities; they are read.
        await { chat.requireView().composeTexts().containsAll(listOf("Hello Ada", "Tom & Jerry")) && server.conversation(40)!!.unreadMessageCount == 0 }

        // An empty draft is not sent.
        tap("Send")
        editText(chat.requireView())!!.setText("How are you?")
        tap("Send")
        // Two seeded messages plus the one sent make three, so this wait also shows that the
        // earlier Send with an empty field added nothing.
        await { server.messages(40).size == 3 }
        assertEquals("How are you?", server.messages(40).last().text)
        await { "How are you?" in chat.requireView().composeTexts() }
        // A lone link that the server can preview shows as its preview.
        server.addEmbeddedLink(EmbeddedLinkData("https://example.com/engines", "Engines of Ada"))
        // The text is the link alone, which is the case where the preview registered just above
        // replaces the text.
        editText(chat.requireView())!!.setText("https://example.com/engines")
        tap("Send")
        await { "Engines of Ada" in chat.requireView().composeTexts() }
    }

    @Test
    fun theFirstMessageOfANewGroupChatShows()
    {
        val cy = MemberData(3, "Cy", "Young")
        listOf(bob, cy).forEach(server::addMember)
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        // Two members start a group conversation that is not yet on the server.
        PairConversationDetailFragment.launchForMembers(arrayListOf(Person.create(bob), Person.create(cy)))
        val chat = screen<PairConversationDetailFragment>()
        editText(chat.requireView())!!.setText("First")
        tap("Send")
        await { "First" in chat.requireView().composeTexts() }
        // The first Send both creates the conversation and posts into it, so exactly one
        // conversation exists.
        assertEquals(1, server.conversations().size)
    }

    /**
     * A long chat opens on its newest message and shows the older page when scrolled up; a new
     * message at the bottom comes into view, over older ones it raises the badge that goes down.
     */
    @Test
    fun aLongChatPagesUpAndFollowsNewMessages()
    {
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), *(1L..30L).map(::line).toTypedArray())
        var chat = open()
        await { "Line 30" in shown(chat) }
        await {
            // The list is laid out from the bottom, with index 0 as the newest message, so the
            // last index is the top. The scroll is repeated inside await because totalItemsCount
            // grows once the older page has loaded.
            chat.scrollToPosition(chat.listState.layoutInfo.totalItemsCount - 1, false)
            "Line 1" in shown(chat)
        }
        // Made anew (rotated) while reading the oldest page, the chat keeps its pages and its place.
        recreate()
        chat = screen()
        await { "Line 1" in shown(chat) }
        // A count of 30 shows that both pages came back after recreation, with none lost or
        // doubled.
        assertEquals(30, chat.conversation.count)

        // Posts as user 2, Bob, through the server's API, as if from his own app, so the message
        // reaches the screen over the live connection.
        val arrives = { id: Long -> server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Line $id"}""") }
        // At position 0 the reader is at the newest message, so a message that arrives scrolls
        // into view and no badge is raised.
        chat.scrollToPosition(0, false)
        idle()
        arrives(31)
        await { "Line 31" in shown(chat) }
        assertFalse(chat.shouldShowFloatingBadge)
        // Position 15 is mid-history, so the arrival raises the badge and the new line stays out
        // of view.
        chat.scrollToPosition(15, false)
        idle()
        arrives(32)
        await { chat.shouldShowFloatingBadge }
        assertFalse("Line 32" in shown(chat))
        // The badge's tap scrolls down to the newest message.
        tap("New messages")
        await { "Line 32" in shown(chat) }
    }

    /**
     * Messages Bob sent while the connection was down come into view once it is back, for one
     * reading the newest message; a message after them shows without the badge.
     */
    @Test
    fun aReconnectLoadsTheMessagesMissed()
    {
        server.addMember(bob)
        val chatData = ConversationData(id = 40, type = "private", users = listOf(ada, bob))
        server.addConversation(chatData, *(1L..30L).map(::line).toTypedArray())
        val chat = openFromChatTab()
        await { "Line 30" in shown(chat) }
        server.addConversation(chatData, line(31), line(32))
        server.dropRealtime()
        await { shown(chat).containsAll(listOf("Line 31", "Line 32")) }
        server.sendAs(2, "POST", "conversations/40/messages", """{"text":"Line 33"}""")
        await { "Line 33" in shown(chat) }
        // The reader was at the newest message when the missed ones were loaded, so a live message
        // afterwards joins at the bottom without the badge.
        assertFalse(chat.shouldShowFloatingBadge)
    }

    @Test
    fun turningPrivateChatOffSwapsTheComposerForTheBanner()
    {
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        val chat = open()
        val banner = activity.getString(R.string.disabled_message_one_on_one_text)
        assertFalse(banner in texts(chat.requireView()))

        // The user's disabled set changes before the event is sent, so the screen already finds
        // Bob in it when the event arrives.
        User.current().privateChatDisabledMemberIds = setOf(bob.id)
        EventBus.send(TogglePrivateChatHandler.Toggled(TogglePrivateChatHandler.Payload(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))), chat.lifecycleScope)
        // The composer's field is still in the view but hidden, which is why isShown is checked
        // rather than whether it exists.
        await { banner in texts(chat.requireView()) && !editText(chat.requireView())!!.isShown }
    }

    @Test
    fun aLongPressCopiesWhatAMessageShowsAndALinkOpens()
    {
        server.addMember(bob)
        // Four cases to copy: a link with a capitalised scheme, HTML with a tag and an entity,
        // plain text with no HTML, and an emoji-type message.
        server.addConversation(
            ConversationData(id = 40, type = "private", users = listOf(ada, bob)),
            ChatMessageData(id = 1, text = "Https://example.com/engines", htmlText = "Https://example.com/engines", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:01:00Z"),
            ChatMessageData(id = 2, text = "Hello Ada", htmlText = "Hello <b>Ada</b> &amp; all", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:02:00Z"),
            ChatMessageData(id = 3, text = "Plain words", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:03:00Z"),
            ChatMessageData(id = 4, type = "emoji", text = "\uD83D\uDE82", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:04:00Z"),
        )
        val chat = openFromChatTab()
        val view = chat.requireView()
        await { "\uD83D\uDE82" in view.composeTexts() }
        // A tap on an emoji-only message is a plain tap, as on any other: nothing is copied.
        view.composeNodes().first { "\uD83D\uDE82" in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        idle()
        // A null primary clip means the plain tap copied nothing.
        assertEquals(null, clipboard().primaryClip)
        // A long press copies the message as it reads: HTML without its tags and entities, else the plain text.
        for (shown in listOf("Https://example.com/engines", "Hello Ada & all", "Plain words", "\uD83D\uDE82"))
        {
            // For each text, the first node showing it that has a long-click action is pressed
            // through its semantics action.
            view.composeNodes().first { shown in it.texts() && SemanticsActions.OnLongClick in it.config }.config[SemanticsActions.OnLongClick].action!!()
            idle()
            // What is copied equals what shows: "Hello <b>Ada</b> &amp; all" is copied as "Hello
            // Ada & all".
            assertEquals(shown, clipboard().primaryClip!!.getItemAt(0).text.toString())
            assertEquals(activity.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast())
        }

        // A tap on the link opens it, its scheme written as a keyboard capitalises it.
        val link = view.composeNodes().first { "Https://example.com/engines" in it.texts() }.boundsInWindow
        // The view's place in the window turns window bounds into the view's own coordinates for
        // dispatchTouchEvent.
        val at = IntArray(2).also(view::getLocationInWindow)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // A down and an up, 4 px inside the node's top-left corner, make a tap on the link's
            // first characters.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, link.left - at[0] + 4, link.top - at[1] + 4, 0))
        idle()
        // The started intent's data reads "https" although the message reads "Https".
        assertEquals("https://example.com/engines", shadowOf(activity.application).nextStartedActivity.dataString)
        // A link without a scheme opens over https, port and all; an e-mail address is no link.
        server.sendAs(2, "POST", "conversations/40/messages", """{"text":"example.com:8080/engines or ada@example.com"}""")
        await { "example.com:8080/engines or ada@example.com" in view.composeTexts() }
        val other = view.composeNodes().first { "example.com:8080/engines or ada@example.com" in it.texts() }
        // Only the host-and-port part carries a URL annotation; the e-mail address carries none.
        assertEquals(listOf("example.com:8080/engines"), other.config[SemanticsProperties.Text].flatMap { it.getStringAnnotations("URL", 0, it.length) }.map { it.item })
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, other.boundsInWindow.left - at[0] + 4, other.boundsInWindow.top - at[1] + 4, 0))
        idle()
        // The scheme-less link opens with https added and its port kept.
        assertEquals("https://example.com:8080/engines", shadowOf(activity.application).nextStartedActivity.dataString)
    }

    /** The composer's GIF opens the picker; the GIF picked from a search is sent as the message's asset. */
    @Test
    fun sendsAGifPickedFromTheSearch()
    {
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        // The chat tab path is used, then sendCatGif types the text, picks the GIF and checks the
        // asset URL; only the text is checked here.
        sendCatGif(openFromChatTab())
        assertEquals("Look at this", server.messages(40).last().text)
    }

    @Test
    fun repliesOpenTheThreadAndAReplyCountsOnItsRoot()
    {
        server.addMember(bob)
        val bobThin = PersonThinData(2, "Bob", "Babbage")
        server.addConversation(
            ConversationData(id = 40, type = "private", users = listOf(ada, bob)),
            ChatMessageData(id = 3, text = "Who has the gears?", user = bobThin, createdAt = "2026-12-14T10:01:00Z", replyCount = 1, lastReplyAt = "2026-12-14T10:02:00Z", participants = listOf(ada)),
        )
        // The thread of message 3 is found by that message's id.
        server.addConversation(
            ConversationData(id = 3, type = "thread", users = listOf(ada, bob), parentMessageId = 3, rootConversationType = "private"),
            ChatMessageData(id = 4, text = "I do", user = ada, createdAt = "2026-12-14T10:02:00Z"),
        )
        val chat = open()
        await { "1 reply" in chat.requireView().composeTexts() }
        // Bob's reply from his app counts on the root at once.
        server.sendAs(2, "POST", "conversations/3/messages?parent_message_id=3", """{"text":"Me too"}""")
        await { "2 replies" in chat.requireView().composeTexts() }
        // The "2 replies" text node may not be clickable itself, so the search climbs from it to
        // the first node up its parents that has OnClick.
        fun openThread() = chat.requireView().composeNodes().first { "2 replies" in it.texts() }
            .let { replies -> generateSequence(replies) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!() }
        openThread()
        val thread = screen<ThreadConversationDetailFragment>()
        // The hint names Bob because he wrote the root message.
        await { thread.requireView().composeTexts().containsAll(listOf("Who has the gears?", "I do", "Me too")) && editText(thread.requireView())!!.hint == "Reply to Bob" }

        editText(thread.requireView())!!.setText("Here they are")
        tap("Send")
        // The thread holds Ada's seeded reply, Bob's and the new one, three in all. The root's
        // count of 3 matches them, and single() shows nothing was added to chat 40 itself.
        await { server.messages(3).size == 3 && server.messages(40).single().replyCount == 3 }
        await { "Here they are" in thread.requireView().composeTexts() }
        assertTrue("Just now" in thread.requireView().composeTexts())
        // Opened again, the thread still hints a reply.
        back()
        openThread()
        val again = screen<ThreadConversationDetailFragment>()
        // The check that it is not the same instance shows the thread was built anew, not reused.
        await { again !== thread && "Here they are" in again.requireView().composeTexts() }
        assertEquals("Reply to Bob", editText(again.requireView())!!.hint.toString())
    }

    @Test
    fun aThreadWithBlockedMembersOpensOnlyOnContinue()
    {
        val cy = MemberData(3, "Cy", "Young")
        listOf(bob, cy).forEach(server::addMember)
        server.addConversation(
            ConversationData(id = 41, type = "private", users = listOf(ada, bob, cy)),
            ChatMessageData(id = 3, text = "Who has the gears?", user = ada, createdAt = "2026-12-14T10:01:00Z"),
        )
        val thread = ConversationData(id = 3, type = "thread", users = listOf(ada, bob, cy), parentMessageId = 3, rootConversationType = "private")
        server.addConversation(thread, ChatMessageData(id = 4, text = "I do", user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:02:00Z"))
        var blocked = false
        // Blocking Cy succeeds only after the current user is refreshed, so the thread's check
        // sees the block.
        NetworkPresenter.blacklistMember(null, cy.id, { User.current().refresh({ blocked = true }, { }) }, { })
        await { blocked }

        ThreadConversationDetailFragment.show(thread.record)
        // The thread includes the blocked Cy, so a Continue prompt comes before the thread opens.
        await { "Continue" in dialogTexts() }
        tap("Continue")
        val screen = screen<ThreadConversationDetailFragment>()
        // The hint names Ada, the root's author.
        await { "Who has the gears?" in screen.requireView().composeTexts() && editText(screen.requireView())!!.hint == "Reply to Ada" }
    }

    @Test
    fun emptyPrivateChatSuggestsAStarter()
    {
        // Starters are suggested only when the network has this flag, so it is set before the chat
        // opens.
        CurrentSession.network = Network(NETWORK_ID, "Makers", featureFlags = setOf(FeatureFlag.CONVERSATION_STARTER))
        server.addMember(bob)
        server.addChatStarters(bob.id, "Ask Bob about engines")
        val chat = open()
        // The new chat takes Bob's private one, then loads its (empty) first page.
        await { !chat.conversation.isNew && !chat.conversation.previousPageLoadStrategy.isFetching && "Say hello to Bob!" in chat.requireView().composeTexts() }
        // The starter button is found by its test tag and pressed through its click action.
        chat.requireView().composeNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "Chat Conversation Starter Button" }
            .config[SemanticsActions.OnClick].action!!()
        // Pressing it fills the composer with the server's starter without sending it.
        await { editText(chat.requireView())!!.text.toString() == "Ask Bob about engines" }
    }
}
