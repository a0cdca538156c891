package com.syrino.android.features.chat

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.flexspaces.api.FlexSpaceConversationVisibilityChangedEvent
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.models.global.CoachmarksModel
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's chat opens from the chat list on its space's chat tab; a touch on the composer asks a non-member to join first. */
@RunWith(RobolectricTestRunner::class)
class SpaceChatTest : SignedInAppTest()
{
    private val bob = MemberData(2, "Bob", "Babbage")

    /** Opens the chat tab and, once its list shows it, taps the space "Garden"'s chat there. */
    private fun openGardenFromTheChatList(tapIn: (View) -> Unit): FlexSpaceFragment
    {
        server.addMember(bob)
        server.addSpace(SpaceData(50, "Garden", features = listOf(Feature(1, "Feed", 50, "feed"), Feature(2, "Talk", 50, "chat"))))
        server.addConversation(ConversationData(id = 50, type = "space", title = "Garden"), ChatMessageData(id = 1, text = "Welcome all", user = bob))
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        await { "Garden" in texts(activity.window.decorView) + activity.window.decorView.composeTexts() }
        tapIn(activity.window.decorView)
        idle()
        return screen<FlexSpaceFragment>()
    }

    @Test
    fun aSpaceChatFromTheChatListOpensOnItsSpacesChatTab()
    {
        val space = openGardenFromTheChatList { tap("Garden") }
        await { "Welcome all" in texts(space.requireView()) }
        // What comes while the chat is open shows there, and in the chat list too.
        server.sendAs(2, "POST", "conversations/50/messages", """{"text":"Seedlings are up"}""")
        await { "Seedlings are up" in texts(space.requireView()) }
        // The chat's member list holds everyone in it, though the chat lists no users itself.
        await { "See more" in texts(space.requireView()) }
        tap("See more")
        await { texts(screen<ConversationMemberFragment>().requireView()).containsAll(listOf("Ada Lovelace", "Bob Babbage")) }
        FragmentNavigator.handleBackPressed()
        FragmentNavigator.handleBackPressed()
        await { "Seedlings are up" in texts(activity.window.decorView) }
    }

    @Test
    fun composeSpaceChatTellsTheBusItShowsAndAsksANonMemberToJoin()
    {
        CurrentSession.network = Network(NETWORK_ID, "Makers", transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION))
        // The reply hint's pulsar animates for ever, which the looper would run without end.
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        val shown = mutableListOf<Boolean>()
        activity.lifecycleScope.launch { EventBus.subscribe().collect { if (it is FlexSpaceConversationVisibilityChangedEvent) shown += it.isVisible } }
        val space = openGardenFromTheChatList { it.composeTap("Garden") }
        await { "Welcome all" in space.requireView().composeTexts() && shown == listOf(true) }

        touch(editText(space.requireView())!!)
        tap("Join")
        await { 1L in server.spaceMembers(50) }
    }
}

/** A finger's touch on [view]. */
internal fun SignedInAppTest.touch(view: View)
{
    val now = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.dispatchTouchEvent(MotionEvent.obtain(now, now, it, 1f, 1f, 0)) }
    idle()
}

/** The first text field under [root]: a chat's composer. */
internal fun editText(root: View): EditText? = when (root)
{
    is EditText -> root
    is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { editText(root.getChildAt(it)) }
    else -> null
}
