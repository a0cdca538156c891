package com.syrino.android.features.chat

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.record
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyFlexSpaceConversationDetailFragment
import com.syrino.android.features.chat.fragments.FlexSpaceConversationDetailFragment
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.app.events.EventBus
import com.syrino.android.composeTexts
import com.syrino.android.models.global.CoachmarksModel
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.payments.holdAnswers
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's chat: everyone reads it, a touch on the composer asks a non-member to join first. */
@RunWith(RobolectricTestRunner::class)
class SpaceChatTest : SignedInAppTest()
{
    @Test
    fun nonMemberJoinsTheSpaceBeforeWriting()
    {
        val bob = MemberData(2, "Bob", "Babbage")
        server.addMember(bob)
        server.addSpace(50)
        server.addConversation(ConversationData(id = 50, type = "space", title = "Makers"), ChatMessageData(id = 1, text = "Welcome all", user = bob))
        FragmentNavigator.showFragment(LegacyFlexSpaceConversationDetailFragment.create(ConversationData(id = 50, type = "space", title = "Makers").record))
        val chat = screen<LegacyFlexSpaceConversationDetailFragment>()
        await { "Welcome all" in texts(chat.requireView()) }

        val field = editText(chat.requireView())!!
        touch(field)
        tap("Join")
        await { 1L in server.spaceMembers(50) && User.current().isFlexSpaceMember(50) }

        // A member's touch edits: what they write is sent.
        touch(field)
        field.setText("Glad to be here")
        tap("Send")
        await { server.messages(50).size == 2 }

        // The chat's member list holds everyone in it, though the chat lists no users itself.
        await { "See more" in texts(chat.requireView()) }
        tap("See more")
        await { texts(screen<ConversationMemberFragment>().requireView()).containsAll(listOf("Ada Lovelace", "Bob Babbage")) }
        // Opened from the chat list, the chat's title opens the space's About page (but not once the chat is left).
        NavigateToChat(ConversationData(id = 50, type = "space", title = "Makers").record).action.run()
        val spaceChat = screen<LegacyPairConversationDetailFragment>()
        await { "Glad to be here" in texts(spaceChat.requireView()) }
        holdAnswers(server) {
            tap("Makers")
            FragmentNavigator.handleBackPressed()
            idle()
        }
        repeat(20) { idle(); Thread.sleep(10) }
        assertFalse(FragmentNavigator.currentFragment is AboutFlexSpaceFragment)
        NavigateToChat(ConversationData(id = 50, type = "space", title = "Makers").record).action.run()
        await { "Glad to be here" in texts(screen<LegacyPairConversationDetailFragment>().requireView()) }
        tap("Makers")
        await { FragmentNavigator.currentFragment is AboutFlexSpaceFragment }
    }

    @Test
    fun composeSpaceChatTellsTheBusItShowsAndAsksANonMemberToJoin()
    {
        server.addMember(MemberData(2, "Bob", "Babbage"))
        server.addSpace(50)
        server.addConversation(ConversationData(id = 50, type = "space", title = "Makers"), ChatMessageData(id = 1, text = "Welcome all", user = MemberData(2, "Bob", "Babbage")))
        // The reply hint's pulsar animates for ever, which the looper would run without end.
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        val shown = mutableListOf<Boolean>()
        activity.lifecycleScope.launch { EventBus.subscribe().collect { if (it is FlexSpaceConversationVisibilityChangedEvent) shown += it.isVisible } }
        FragmentNavigator.showFragment(FlexSpaceConversationDetailFragment.create(ConversationData(id = 50, type = "space", title = "Makers").record))
        val chat = screen<FlexSpaceConversationDetailFragment>()
        await { "Welcome all" in chat.requireView().composeTexts() && shown == listOf(true) }

        touch(editText(chat.requireView())!!)
        tap("Join")
        await { 1L in server.spaceMembers(50) }
    }

    private fun touch(view: View)
    {
        val now = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 1f, 1f, 0)) }
        idle()
    }
}

/** The first text field under [root]: a chat's composer. */
internal fun editText(root: View): EditText? = when (root)
{
    is EditText -> root
    is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { editText(root.getChildAt(it)) }
    else -> null
}
