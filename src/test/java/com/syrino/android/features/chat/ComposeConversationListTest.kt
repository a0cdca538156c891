/*
 * Robolectric tests of the Compose chat list on the chat tab, run with the network's Compose
 * migration and hide-muted and hide-space-chats flags. beforeLaunch seeds the server with Bob and
 * four conversations. openList selects the tab and waits until the list fragment has a view and
 * all four conversations have loaded. Each test then reads texts and semantics nodes from the
 * Compose tree, acting through title icons, the filter dialog or a row's click action.
 * Conversations keeps its state between tests, so the @After step clears its search term.
 */
package com.syrino.android.features.chat

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.syrino.android.composeNodes
import com.syrino.android.composeTexts
import com.syrino.android.composeUnreadable
import com.syrino.android.texts
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Compose conversation list, the chat tab where the network has the chat's Compose migration. */
@RunWith(RobolectricTestRunner::class)
class ComposeConversationListTest : SignedInAppTest()
{
    private val ada = PersonThinData(1, "Ada", "Lovelace")
    private val bob = MemberData(2, "Bob", "Babbage")

    override fun beforeLaunch()
    {
        // Set in beforeLaunch so the app starts with these flags already on the network.
        CurrentSession.network = Network(NETWORK_ID, "Makers", transitionalFeatureFlags = setOf(
            TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION,
            TransitionalFeatureFlag.HIDE_MUTED_CONVERSATIONS,
            TransitionalFeatureFlag.HIDE_SPACE_CHATS,
        ))
        // Bob must be a member so the private chat can show him as "Bob Babbage".
        server.addMember(bob)
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)))
        // Muted, so the "Hide muted conversations" filter takes it out.
        server.addConversation(ConversationData(id = 41, type = "group", title = "Makers", users = listOf(ada, bob), muted = true))
        server.addConversation(ConversationData(id = 42, type = "space", title = "Garden"))
        // The live room is counted in Conversations.count (4 in openList) but never shown.
        server.addConversation(ConversationData(id = 43, type = "live_space", title = "Stage"))
    }

    @After
    fun forgetConversations()
    {
        // Conversations outlives each test, so a search left set here would narrow the next test's
        // list.
        Conversations.setSearchTerm("")
        idle()
    }

    private fun openList(): ConversationListFragment
    {
        // Tab 1 is the chat tab; the list fragment is only made once it is selected.
        activity.findViewById<TabLayout>(R.id.main_tab_bar).getTabAt(1)!!.select()
        var list: ConversationListFragment? = null
        await {
            // The list is a child fragment of a top-level one; singleOrNull stays null until
            // exactly one exists.
            list = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ConversationListFragment>().singleOrNull()
            // Waits for all four conversations too, so no test reads a half-loaded list.
            list?.view != null && Conversations.count == 4
        }
        return list!!
    }

    /** Opens the title's filter menu and picks [entry]. */
    private fun filter(list: ConversationListFragment, entry: String)
    {
        // The filter menu is the last shown title icon, after search.
        titleIcons(list).last().performClick()
        // The menu opens as a dialog after the click, so it waits for the entry before tapping it.
        await { entry in dialogTexts() }
        tap(entry)
    }

    /**
     * Reads texts from the Compose semantics tree, not from Android views.
     */
    private fun texts(list: ConversationListFragment) = list.requireView().composeTexts()

    /** The title's icons that take taps, in bar order: search, then the filter menu. */
    private fun titleIcons(list: ConversationListFragment): List<View>
    {
        // Walks the view tree depth first, keeping every ImageView in drawing order.
        fun icons(view: View): List<View> = if (view is ImageView) listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { icons(g.getChildAt(it)) } }.orEmpty()
        // Hidden icons are dropped; each icon is swapped for its nearest ancestor with a click
        // listener, since the image itself may not take the tap.
        return icons(list.titleComponent.rootView).filter { it.isShown }.map { icon ->
            var target: View = icon
            while (!target.hasOnClickListeners()) target = target.parent as View
            target
        }
    }

    @Test
    fun listsTheConversationsButLiveRoomsAndATapOpensTheChat()
    {
        // The id becomes the minute of createdAt, so message 2 is later than message 1; this holds
        // only for ids 0 to 9.
        fun message(id: Long, text: String) = ChatMessageData(id = id, text = text, user = PersonThinData(2, "Bob", "Babbage"), createdAt = "2026-12-14T10:0${id}:00Z")
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(1, "Hello Ada"))
        // The reply hint's pulsar animates for ever, which the looper would run without end.
        CoachmarksModel.dismissCoachmark("pref_chat_reply_prompt_3")
        // The message goes to the server before the list opens, so the first load already has it.
        val list = openList()
        await { texts(list).containsAll(listOf("Bob Babbage", "Makers", "Garden")) }
        // "Stage" is the live room: loaded, but left out of the rows.
        assertFalse("Stage" in texts(list))

        // Runs the row's semantics click action directly instead of sending a touch.
        row(list, "Bob Babbage").config[SemanticsActions.OnClick].action!!()
        val chat = screen<PairConversationDetailFragment>()
        assertEquals(40L, chat.conversation.id)
        await { "Hello Ada" in chat.requireView().composeTexts() }
        // Opened again, it shows what was written while it was closed.
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, bob)), message(2, "Still there?"))
        FragmentNavigator.handleBackPressed()
        // Waits for the back step to finish before the row is tapped again.
        await { FragmentNavigator.currentFragment !== chat }
        row(list, "Bob Babbage").config[SemanticsActions.OnClick].action!!()
        // Checks the newly current detail fragment, since reopening makes a new one.
        await { (FragmentNavigator.currentFragment as? PairConversationDetailFragment)?.view?.composeTexts()?.contains("Still there?") == true }
    }

    /** In dark mode the list draws its light texts on the theme's dark page. */
    @Test
    @Config(qualifiers = "night")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun readsInDarkMode()
    {
        val list = openList()
        await { "Bob Babbage" in texts(list) }
        // NATIVE graphics draws real pixels under the night qualifier, so composeUnreadable can
        // check each text against what is drawn behind it.
        assertEquals(emptyList<String>(), list.requireView().composeUnreadable())
    }

    @Test
    fun anItemsMoreIconOffersToArchiveIt()
    {
        val list = openList()
        await { "Bob Babbage" in texts(list) }
        // The one child of the row with its own click action is the more icon; single fails if the
        // row has none or several.
        row(list, "Bob Babbage").children.single { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        await { "Mute and Archive" in dialogTexts() }
        tap("Archive")
        // The server records the archive as the pair (conversation 40, user 1).
        await { server.chatArchived() == setOf(40L to 1L) && "Bob Babbage" !in texts(list) }
        // Loaded again (muted chats hidden), the list still leaves it out.
        filter(list, "Hide muted conversations")
        // The filter reloads the list; the wait lasts until no page is fetching, so the check
        // below sees the reloaded rows.
        await { "Garden" in texts(list) && "Makers" !in texts(list) && !Conversations.nextPageLoadStrategy.isFetching }
        idle()
        // The message holds the shown texts, so a failure shows what the list held.
        assertFalse(texts(list).toString(), "Bob Babbage" in texts(list))
    }

    /** The list row that shows [text]: the row takes the tap, not its text. */
    private fun row(list: ConversationListFragment, text: String): SemanticsNode
    {
        // Takes the first semantics node holding the text, then climbs to the ancestor that takes
        // the click.
        var row = list.requireView().composeNodes().first { text in it.texts() }
        while (SemanticsActions.OnClick !in row.config) row = row.parent!!
        return row
    }

    @Test
    fun theFilterMenuHidesMutedAndSpaceChatsAndOpensChatSettings()
    {
        val list = openList()
        filter(list, "Hide muted conversations")
        // Makers is the muted group, so it drops out while Bob stays.
        await { "Bob Babbage" in texts(list) && "Makers" !in texts(list) }

        filter(list, "Show private messages only")
        // Garden is the space chat; private only leaves it out.
        await { "Bob Babbage" in texts(list) && "Garden" !in texts(list) }

        filter(list, "Show messages and conversations")
        // Garden is back, while the muted Makers stays out.
        await { "Garden" in texts(list) && "Makers" !in texts(list) }

        filter(list, "Chat Settings")
        // The last entry leaves the list for the chat settings screen.
        screen<SettingsChatFragment>()
    }

    @Test
    fun theSearchNarrowsTheListAndItsDismissEndsIt()
    {
        val list = openList()
        val field = list.searchComponent.rootView as EditText
        // The first title icon is search, and a click on it both opens and closes the field.
        titleIcons(list).first().performClick()
        idle()
        assertEquals(View.VISIBLE, field.visibility)
        field.setText("mak")
        // "mak" matches only "Makers", so the list is exactly that one title.
        await { texts(list) == listOf("Makers") }

        titleIcons(list).first().performClick()
        // Closing the search clears the term, and the list returns to all four conversations.
        await { Conversations.count == 4 && "Bob Babbage" in texts(list) }
        assertEquals(View.GONE, field.visibility)
        // Opened again, it starts empty.
        titleIcons(list).first().performClick()
        idle()
        assertEquals("", field.text.toString())
    }
}
