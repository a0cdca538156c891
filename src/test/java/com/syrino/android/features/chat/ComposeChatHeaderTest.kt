/*
 * Checks the Compose chat's header and the prompts around sending and leaving: the member list,
 * the profile opened from the title, the blocked-member warning, typing, the draft prompt on back
 * and thread paging. Before each test, setUp dismisses the reply coachmark and adds Bob on the
 * server. Most tests open conversation 40 with Bob through openBob, which waits until the first
 * page is in. Other tests seed their own group or thread. After each test the draft stored as
 * "chat_40" is removed as well, so text typed in one test is never in the next.
 */
package com.syrino.android.features.chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import androidx.compose.ui.semantics.SemanticsActions
import com.syrino.android.composeNodes
import com.syrino.android.texts
import com.syrino.android.composeTexts
import com.syrino.android.composeScroll
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.record
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.chat.fragments.ThreadConversationDetailFragment
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.models.global.CoachmarksModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The Compose chat's header and settings: member list, the blocked-member warning on send, typing, the draft prompt on back. */
@RunWith(RobolectricTestRunner::class)
class ComposeChatHeaderTest : ChatTestBase()
{
    @Before
    fun setUp()
    {
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        server.addMember(bob)
    }

    @After
    fun forgetBobsDraft()
    {
        DraftRepository.remove("chat_40")
    }

    private fun openBob(): PairConversationDetailFragment
    {
        // The private conversation exists before the launch, so the screen finds it and does not
        // stay a new chat; openBob waits on isNew for this.
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        PairConversationDetailFragment.launchForMember(Person.create(bob))
        // Its first page is in: the list's spinner, whose frames move the looper's clock on, has stopped.
        return screen<PairConversationDetailFragment>().also { chat -> await { !chat.conversation.isNew && !chat.conversation.previousPageLoadStrategy.isFetching } }
    }

    @Test
    fun groupTitleAndPresenceBarOpenTheMembers()
    {
        val cy = MemberData(3, "Cy", "Young")
        server.addMember(cy)
        val group = ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob, cy))
        server.addConversation(group, ChatMessageData(id = 1, text = "Hi all", user = PersonThinData(3, "Cy", "Young"), createdAt = "2026-12-14T10:01:00Z"))
        // A group is opened through beginCreate, whose callback shows the screen.
        PairConversationDetailFragment.beginCreate(group.record) { it.show() }
        val chat = screen<PairConversationDetailFragment>()
        await { "Hi all" in chat.requireView().composeTexts() }
        // The title is tapped after coming back: the screen's new view shows it again.
        for (entry in listOf("See more", "Makers"))
        {
            // The presence bar shows once its members are fetched.
            await { entry in texts(chat.requireView()) }
            // The presence bar ("See more") and the title both open the same member list.
            tap(entry)
            val members = screen<ConversationMemberFragment>()
            await { texts(members.requireView()).containsAll(listOf("Ada Lovelace", "Bob Babbage", "Cy Young")) }
            // Back returns to the same chat fragment instance, which the next wait checks.
            FragmentNavigator.handleBackPressed()
            await { FragmentNavigator.currentFragment === chat }
            // The messages show again on the screen's new view.
            await { "Hi all" in chat.requireView().composeTexts() }
        }
    }

    @Test
    fun sendingToABlockedMemberAsksFirst()
    {
        val chat = openBob()
        var blocked = false
        // The block is made after the chat is open, so the warning comes from the send, not from
        // the opening.
        NetworkPresenter.blacklistMember(null, bob.id, { User.current().refresh({ blocked = true }, { }) }, { })
        await { blocked }
        editText(chat.requireView())!!.setText("Still friends?")
        tap("Send")
        await { "You have blocked Bob Babbage." in dialogTexts() }
        // Only the dialog's Send sends.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()
        // findViewsWithText matches any view containing the text, ignoring case, so the exact
        // "Send" label is filtered out.
        val send = arrayListOf<View>().also { dialog.findViewsWithText(it, "Send", View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == "Send" }
        // The label may not be clickable, so the click goes to the nearest view up its parents
        // that has a listener.
        generateSequence(send) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        // Exactly one message arrives, the confirmed one.
        await { server.messages(40).map { it.text } == listOf("Still friends?") }
    }

    @Test
    fun aPrivateChatsTitleOpensTheMembersProfile()
    {
        openBob()
        tap("Bob Babbage")
        // Id 2 is Bob's id.
        await { (FragmentNavigator.currentFragment as? ProfileFragment)?.requireArguments()?.getLong("user_id") == 2L }
    }

    @Test
    fun typingShowsUntilItTimesOut()
    {
        val chat = openBob()
        // Bob's typing signal is posted with no body.
        server.sendAs(2, "POST", "conversations/40/typing")
        await { "Bob is typing…" in texts(chat.requireView()) }
        // The main looper's clock moves 31 seconds on, so the indicator's timeout is at most that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        // This is checked at once, without await, because the clock was already advanced.
        assertFalse("Bob is typing…" in texts(chat.requireView()))
    }

    @Test
    fun backWithAnUnsentDraftAsksFirst()
    {
        val chat = openBob()
        editText(chat.requireView())!!.setText("Half a thought")
        // The first back with text in the field shows the prompt instead of leaving.
        back()
        tap("Keep editing")
        // Keep editing stays on the same instance.
        assertSame(chat, FragmentNavigator.currentFragment)
        back()
        tap("Discard")
        await { FragmentNavigator.currentFragment !== chat }
        // Discarding leaves without sending anything.
        assertEquals(0, server.messages(40).size)
        // The draft is gone: the chat opens again with an empty field.
        PairConversationDetailFragment.launchForMember(Person.create(bob))
        val again = screen<PairConversationDetailFragment>().also { await { !it.conversation.isNew } }
        // The field is empty, so the discarded draft was not stored.
        assertEquals("", editText(again.requireView())!!.text.toString())
    }

    @Test
    fun aThreadWithNoRepliesStopsPaging()
    {
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), ChatMessageData(id = 3, text = "Who has the gears?", user = ada, createdAt = "2026-12-14T10:01:00Z"))
        val thread = ConversationData(id = 3, type = "thread", users = listOf(ada, bob), parentMessageId = 3, rootConversationType = "private")
        server.addConversation(thread)
        ThreadConversationDetailFragment.show(thread.record)
        val screen = screen<ThreadConversationDetailFragment>()
        // With no replies, the thread shows its root, and the next page reports that there is no
        // more.
        await { "Who has the gears?" in screen.requireView().composeTexts() && !screen.conversation.nextPageLoadStrategy.hasMore }
    }

    @Test
    fun aLongThreadLoadsEarlierRepliesOnRequest()
    {
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), ChatMessageData(id = 3, text = "Who has the gears?", user = ada, createdAt = "2026-12-14T10:01:00Z"))
        val thread = ConversationData(id = 3, type = "thread", users = listOf(ada, bob), parentMessageId = 3, rootConversationType = "private")
        // Twenty-one replies, ids 100 to 120, stamped at minutes 00 to 20 so that they stay in
        // order.
        server.addConversation(thread, *Array(21) { ChatMessageData(id = 100L + it, text = "Reply ${it + 1}", user = ada, createdAt = "2026-12-14T11:%02d:00Z".format(it)) })
        ThreadConversationDetailFragment.show(thread.record)
        val view = screen<ThreadConversationDetailFragment>().requireView()
        // The thread opens on its newest reply; the older ones are above.
        await { "Reply 21" in view.composeTexts() && "Show previous replies" !in view.composeTexts() }
        view.composeScroll(0)
        await { view.composeTexts().containsAll(listOf("Show previous replies", "Reply 2")) }
        // Replies 2 to 21 are loaded and Reply 1 is not, so one reply is left for the button to
        // load.
        assertFalse("Reply 1" in view.composeTexts())
        // The button's text node is climbed to its first clickable ancestor, as with the replies
        // link.
        generateSequence(view.composeNodes().first { "Show previous replies" in it.texts() }) { it.parent }
            .first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        // The earlier reply is loaded above the list's place, and there is none before it.
        await { "Reply 1" in view.composeTexts() && "Show previous replies" !in view.composeTexts() }
    }
}
