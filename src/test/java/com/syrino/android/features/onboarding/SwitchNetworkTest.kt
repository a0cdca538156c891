/*
 * Exercises switching the current network from the network list and signing another member in
 * through the chooser, checking that what each network or member sees is loaded for them and not
 * kept from before. The first test moves between networks 10, 11 and 12 in one session, seeding
 * the server before each step so that only a fresh load can show the new item; the second signs
 * member 1 in to network 5, leaves a saved post draft and an unsent comment, then has member 2
 * sign in and checks that none of it carries over. Both open the list through
 * ExternalOnboarding.navigator and read the chat and main tabs through MainContainerFragment.
 */
package com.syrino.android.features.onboarding

import android.view.View
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.chat.editText
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.onboarding.external.models.NetworkData
import org.junit.Assert.assertFalse
import com.syrino.android.features.chat.data.Conversations
import org.junit.Test
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.data.json.PostData
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: a member in one network switches to another of theirs from their network list (and sees its conversations). */
@RunWith(RobolectricTestRunner::class)
class SwitchNetworkTest : OnboardingTestBase()
{
    @Test
    fun switchesFromTheNetworkListAndBack()
    {
        server.addNetwork(club)
        server.addNetwork(club.copy(id = 11, name = "Book Club"))
        server.setMembership(10, 1, "active")
        // Member 1 is active in both clubs, so either can be switched to without joining.
        server.setMembership(11, 1, "active")
        // The session starts in network 10 before launch, so the app opens straight into the main
        // container.
        NetworkPresenter.signIn(null, "ada@example.com", "secret", { CurrentSession.start(User(it), club.toNetwork()) }, {})
        settle { Network.current().isValid() }
        val ada = PersonThinData(1, "Ada", "Lovelace")
        server.addMember(MemberData(2, "Bob", "Babbage"))
        // Conversation 40, between member 1 and member 2, is the only chat listed at first.
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(ada, PersonThinData(2, "Bob", "Babbage"))))
        launch()
        assertTrue(FragmentNavigator.currentFragment is MainContainerFragment)
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        assertShows("Bob Babbage")

        server.addMember(MemberData(3, "Cy", "Young"))
        // Conversation 41 is added after the list has loaded, so seeing it in network 11 takes a
        // fresh fetch.
        server.addConversation(ConversationData(id = 41, type = "private", users = listOf(ada, PersonThinData(3, "Cy", "Young"))))
        // Opening the list under the network sign-in strategy reaches the switch without going
        // through the drawer.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Book Club")
        // The switch counts as done only when network 11 is current and the main container is on
        // top again.
        settle { Network.current().id == 11L && FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(11L, Network.current().id)
        // The chat tab lists this network's conversations, not the ones kept from the last.
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        assertShows("Cy Young")

        // Back to a network saved on this device: switched to through its gates. Its settings, as
        // the server sends them now, pick its features (here the Compose chat).
        server.addNetwork(club.copy(transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_CHAT_COMPOSE_MIGRATION)))
        // Network 10 is added again with the Compose chat flag; once the chat tab is chosen, a
        // ConversationListFragment must appear among the main container's children.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Chess Club")
        settle { Network.current().id == 10L && FragmentNavigator.currentFragment is MainContainerFragment }
        assertEquals(10L, Network.current().id)
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        settle { (FragmentNavigator.mainFragment as MainContainerFragment).childFragmentManager.fragments.any { it is ConversationListFragment } }
        assertTrue((FragmentNavigator.mainFragment as MainContainerFragment).childFragmentManager.fragments.any { it is ConversationListFragment })

        // A network looked at and backed out of, then the current one tapped: none is left half
        // joined, so a private space's card asks for an invite.
        server.addNetwork(club.copy(id = 12, name = "Go Club"))
        // Member 1's membership in network 12 is lapsed, so tapping it opens the membership status
        // screen instead of entering.
        server.setMembership(12, 1, "lapsed")
        val readers = SpaceData(40, "Readers", subtitle = "Monthly reads")
        // Space 40 is closed, so its promo card in post 30 offers Request to Join.
        server.addSpace(readers, open = false)
        server.addPost(FeedData(30, "space_promo", space = readers))
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Go Club")
        awaitScreen<ExternalMembershipStatusFragmentModel>()
        FragmentNavigator.handleBackPressed()
        settle()
        // After backing out of network 12, network 10 is tapped again; the card's request must
        // then land as a pending invite request for space 40.
        tap("Chess Club")
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.MAIN)
        assertShows("Monthly reads")
        tap("Request to Join")
        // The wait ends on either outcome, but only a pending request passes the assert.
        settle { server.inviteRequests(40).isNotEmpty() || shows("This space needs an invite") }
        assertEquals(listOf("pending"), server.inviteRequests(40).map { it.status })

        // Or backed out of until the app closed, then the app opened again: its network is the
        // one the cards act in.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        tap("Go Club")
        awaitScreen<ExternalMembershipStatusFragmentModel>()
        FragmentNavigator.handleBackPressed()
        settle()
        // The second back press goes through the activity's dispatcher rather than the navigator.
        MBApplication.mainActivity.onBackPressedDispatcher.onBackPressed()
        server.addMember(MemberData(4, "Dee", "Dove"))
        // Conversation 42 is created while the app is closed.
        server.addConversation(ConversationData(id = 42, type = "private", users = listOf(ada, PersonThinData(4, "Dee", "Dove"))))
        launch()
        // Network.intermediate(false) must not be valid after the relaunch.
        assertFalse(Network.intermediate(false).isValid())
        // The chat list loads afresh: a chat begun while the app was closed is listed.
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        assertShows("Dee Dove")
    }

    @Test
    fun anotherMemberSigningInFromTheSwitchSeesOnlyTheirOwnChatsAndDraft()
    {
        server.addNetwork(NetworkData(5, "Makers"))
        server.setMembership(5, 1, "active")
        server.registerMember(MemberData(2, "Grace", "Hopper"), "grace@example.com", "hopper1")
        // Both members are active in network 5, the network launchSignedIn puts member 1 in.
        server.setMembership(5, 2, "active")
        server.addMember(MemberData(3, "Bob", "Babbage"))
        server.addMember(MemberData(4, "Cy", "Young"))
        server.addConversation(ConversationData(id = 40, type = "private", users = listOf(PersonThinData(1, "Ada", "Lovelace"), PersonThinData(3, "Bob", "Babbage"))))
        // Each member has one private chat with a different person, so the chat list shows whose
        // session is live.
        server.addConversation(ConversationData(id = 41, type = "private", users = listOf(PersonThinData(2, "Grace", "Hopper"), PersonThinData(4, "Cy", "Young"))))
        server.addPost(FeedData(11, "tip", PostData(11, PersonThinData(3, "Bob", "Babbage"), description = "Bob's post")))
        server.addComment(CommentData(21, 11, 0, PersonThinData(3, "Bob", "Babbage"), "First!"))
        // launchSignedIn returns the controller, which is closed at the end of the test.
        val app = launchSignedIn()
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        assertShows("Bob Babbage")
        // Ada keeps a post for later.
        PostFragment.create().show()
        settle { FragmentNavigator.currentFragment is PostFragment }
        // Text is typed into the post editor; the backward navigation then offers to keep it, Save
        // keeps the draft and the dialog closes.
        editText(FragmentNavigator.currentFragment!!.requireView())!!.setText("Ada's private thoughts")
        FullScreenContainerDialog.getInstance()!!.navigateBackward()
        settle()
        tap("Save")
        settle { FullScreenContainerDialog.getInstance() == null }
        // And a comment left written on a post (its sheet swiped away).
        fun openBobsPost(): PostDetailFragment
        {
            (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.MAIN)
            tap("Bob's post")
            settle { (FragmentNavigator.currentFragment as? PostDetailFragment)?.view?.let { shows("First!") } == true }
            return FragmentNavigator.currentFragment as PostDetailFragment
        }
        val post = openBobsPost()
        // A comment is typed into the post's composer bar, then the last view reading the author's
        // name is clicked to leave the post with the comment still written.
        editText(post.composerBar.rootView)!!.setText("Ada's private words")
        ArrayList<View>().also { post.requireView().findViewsWithText(it, "Bob Babbage", View.FIND_VIEWS_WITH_TEXT) }.last().performClick()
        settle { FragmentNavigator.currentFragment !is PostDetailFragment }
        FullScreenContainerDialog.dismissIfShowing()
        settle { FullScreenContainerDialog.getInstance() == null }

        // The drawer's Switch Network starts the chooser; Grace signs in and picks the same network.
        ExternalOnboarding.navigator.beginChooser()
        // From the chooser, member 2 signs in and picks network 5.
        tap("Sign in")
        type("E-mail", "grace@example.com")
        type("Password", "hopper1")
        tap("Sign in")
        tap("Makers")
        // The user id is awaited along with the container, since the container alone was also on
        // top for member 1.
        settle { FragmentNavigator.currentFragment is MainContainerFragment && CurrentSession.user.id == 2L }
        (FragmentNavigator.mainFragment as MainContainerFragment).selectTab(TabAdapter.CHAT)
        assertShows("Cy Young")
        assertFalse(shows("Bob Babbage"))
        PostFragment.create().show()
        settle { FragmentNavigator.currentFragment is PostFragment }
        // Member 2 must find the post editor empty, and the comment composer below as well, so
        // neither of member 1's drafts followed the sign-in.
        assertEquals("", editText(FragmentNavigator.currentFragment!!.requireView())!!.text.toString())
        FullScreenContainerDialog.dismissIfShowing()
        settle { FullScreenContainerDialog.getInstance() == null }
        assertEquals("", editText(openBobsPost().composerBar.rootView)!!.text.toString())
        // The activity from launchSignedIn is closed here.
        app.close()
        // The chat list outlives the test.
        Conversations.reset()
    }
}
