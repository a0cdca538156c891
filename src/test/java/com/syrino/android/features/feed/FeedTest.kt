package com.syrino.android.features.feed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.CommentData
import com.syrino.android.features.chat.editText
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PollChoiceData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.json.UserData
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.feed.screens.showPostDetailMenuDialog
import com.syrino.android.features.payments.unreadableTexts
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.payments.holdAnswers
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.syrino.android.R
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.ImageView
import java.time.Duration

/** The main tab's feed and a post's screen with its comments, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedTest : SignedInAppTest()
{
    private val bob = PersonThinData(2, "Bob", "Builder")

    override fun beforeLaunch()
    {
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addPost(FeedData(10, "tip", PostData(10, bob, description = "First post", createdAt = "2026-01-01T10:00:00Z", location = "Lisbon")))
        server.addPost(FeedData(11, "tip", PostData(11, bob, description = "Second post", createdAt = "2026-01-02T10:00:00Z")))
        server.addComment(CommentData(20, 11, 0, bob, "Nice one"))
    }

    @After
    fun clearDrafts()
    {
        DraftComment.clear()
        DraftQuickPost.deleteDraftQuickPost(false)
    }

    private fun shown() = texts(activity.window.decorView)

    @Test
    fun mainTabListsTheNetworksPostsNewestFirstWithTheirSubtitle()
    {
        await { "First post" in shown() }
        val texts = shown()
        assertTrue(texts.indexOf("Second post") < texts.indexOf("First post"))
        assertTrue(texts.any { it.startsWith("Lisbon • ") })
    }

    @Test
    fun aPostOpensWithItsCommentsAndTakesRepliesButNoEmptyComment()
    {
        await { "Second post" in shown() }
        tap("Second post")
        val detail = screen<PostDetailFragment>()
        await { "Nice one" in texts(detail.requireView()) }

        val input = editText(detail.composerBar.rootView)!!
        fun send() = (input.parent as ViewGroup).getChildAt(1).performClick().also { idle() }
        tap("Reply")
        assertTrue(texts(detail.requireView()).any { it.contains("Bob") })
        input.setText("   ")
        send()
        assertEquals(1, server.comments(11).size)

        input.setText("Thanks Bob")
        // Tapped twice while it is on its way: sent once.
        (input.parent as ViewGroup).getChildAt(1).performClick()
        send()
        // The composer empties once the reply is in and the list loaded again.
        await { input.text.isEmpty() && detail.postDetail.size == 3 }
        assertEquals(2, server.comments(11).size)
        showEnd(detail)
        await { "Thanks Bob" in texts(detail.requireView()) }
        val reply = server.comments(11).last()
        assertEquals(20L, reply.parentId)
        assertEquals(1L, reply.user.id)

        input.setText("About this post")
        // A comment's author (below the post's) opens their profile.
        val authors = ArrayList<View>().also { detail.requireView().findViewsWithText(it, "Bob Builder", View.FIND_VIEWS_WITH_TEXT) }
        authors.last().performClick()
        // The profile shows over the post, in its sheet.
        await { FragmentNavigator.currentFragment is ProfileFragment }
        assertEquals(2L, FragmentNavigator.currentFragment!!.requireArguments().getLong("user_id"))
        // The sheet swiped away, the comment left written is not offered on another post.
        FullScreenContainerDialog.dismissIfShowing()
        await { FullScreenContainerDialog.getInstance() == null }
        tap("First post")
        await { screen<PostDetailFragment>() !== detail }
        assertEquals("", editText(screen<PostDetailFragment>().composerBar.rootView)!!.text.toString())

        // A comment whose answer comes after the member left its post leaves the next post's comment be.
        FragmentNavigator.handleBackPressed()
        tap("Second post")
        val field = editText(screen<PostDetailFragment>().composerBar.rootView)!!
        field.setText("One more")
        holdAnswers(server) {
            (field.parent as ViewGroup).getChildAt(1).performClick()
            idle()
            FragmentNavigator.handleBackPressed()
            idle()
            tap("Discard")
            tap("First post")
            editText(screen<PostDetailFragment>().composerBar.rootView)!!.setText("Hello ten")
        }
        await { server.comments(11).size == 3 }
        repeat(40) { idle(); Thread.sleep(10) }
        val ten = editText(screen<PostDetailFragment>().composerBar.rootView)!!
        (ten.parent as ViewGroup).getChildAt(1).performClick()
        await { server.comments(10).map { it.body } == listOf("Hello ten") }
    }

    @Test
    fun aPostClosedToCommentsOffersNoComment()
    {
        server.addPost(FeedData(12, "tip", PostData(12, bob, description = "Closed post", createdAt = "2026-01-03T10:00:00Z", commentsEnabled = false)))
        await { "Second post" in shown() }
        reloadFeed()
        await { "Closed post" in shown() }
        val card = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Closed post", View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }.parent as View
        assertFalse(texts(card).toString(), "Comment" in texts(card))
    }

    @Test
    fun anArticlesCommentsLoadOnceItsPageHasLoaded()
    {
        server.addPost(FeedData(12, "article", PostData(12, bob, title = "Essay", description = "<p>We are #1 at 100% of meetups</p>", createdAt = "2026-01-03T10:00:00Z")))
        server.addComment(CommentData(21, 12, 0, bob, "Worth it"))
        await { "Second post" in shown() }
        reloadFeed()
        await { "Essay" in shown() }
        tap("Essay")
        val detail = screen<PostDetailFragment>()
        fun pages(view: View): List<WebView> = if (view is WebView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { pages(group.getChildAt(it)) } }.orEmpty()
        await { pages(detail.requireView()).isNotEmpty() }
        val page = pages(detail.requireView()).single()
        // The page has the whole article ('#' and '%' are not URL syntax there); a link in it opens outside its frame.
        assertEquals("<p>We are #1 at 100% of meetups</p>", shadowOf(page).lastLoadDataWithBaseURL.data)
        @Suppress("DEPRECATION") assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "https://example.com/more"))
        assertEquals("https://example.com/more", shadowOf(activity.application).nextStartedActivity.dataString)
        shadowOf(page).webViewClient.onPageFinished(page, null)
        await { detail.postDetail.findCommentIndex(21) != -1 }
        // Shared, it goes out as the text the page shows.
        showPostDetailMenuDialog(detail, detail.hostTitle.getRightItems().first() as IconGutterModel).also { idle() }
        tap("Share")
        assertEquals("Bob Builder: Essay\nWe are #1 at 100% of meetups", sharedText())
    }

    private fun sharedText() = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)

    @Test
    fun commentOpensThePostReadyForACommentAndOwnCommentsAreEditedAndDeleted()
    {
        server.addComment(CommentData(21, 11, 0, PersonThinData(1, "Ada", "Lovelace"), "Mine"))
        await { "Second post" in shown() }
        tap("Comment")
        val detail = screen<PostDetailFragment>()
        await { detail.postDetail.findCommentIndex(21) != -1 }
        showEnd(detail)
        await { "Mine" in texts(detail.requireView()) }
        assertEquals(11L, DraftComment.current().postId)

        tap("Edit")
        val input = editText(detail.composerBar.rootView)!!
        assertEquals("Mine", input.text.toString())
        input.setText("Mine, edited")
        (input.parent as ViewGroup).getChildAt(1).performClick()
        await { server.comments(11).any { it.body == "Mine, edited" } && input.text.isEmpty() }
        showEnd(detail)
        await { "Mine, edited" in texts(detail.requireView()) }

        // Deleted while being edited, the comment leaves the composer to a new one.
        tap("Edit")
        // Tapped twice before the answer, it is deleted once, with no error.
        val delete = ArrayList<View>().also { detail.requireView().findViewsWithText(it, "Delete", View.FIND_VIEWS_WITH_TEXT) }.first { it.isShown }
        repeat(2) { generateSequence(delete) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        await { detail.postDetail.findCommentIndex(21) == -1 }
        repeat(10) { idle() }
        assertFalse(dialogTexts().toString(), "Not found" in dialogTexts())
        input.setText("A new one")
        (input.parent as ViewGroup).getChildAt(1).performClick()
        await { server.comments(11).size == 2 || "Not found" in dialogTexts() }
        assertEquals(listOf("Nice one", "A new one"), server.comments(11).map { it.body })

        // Made anew (rotated), the screen keeps the comment being written and asks nothing.
        input.setText("Half written")
        idle()
        recreate()
        val again = screen<PostDetailFragment>()
        assertFalse(dialogTexts().toString(), "Discard your draft?" in dialogTexts())
        assertEquals("Half written", editText(again.composerBar.rootView)!!.text.toString())
    }

    @Test
    fun outsidersOfThePostsSpaceAreAskedToJoinBeforeCommentingOrReplying()
    {
        // Added once the feed has loaded, the post shows when the feed loads again.
        await { "First post" in shown() }
        server.addSpace(40)
        server.addPost(FeedData(12, "tip", PostData(12, bob, description = "Space post", createdAt = "2026-01-03T10:00:00Z", spaceId = 40)))
        server.addComment(CommentData(21, 12, 0, bob, "Welcome"))
        val gate = "Only members of this space can comment on its posts."
        reloadFeed()
        await { "Space post" in shown() }
        // The card's Comment opens the post, asking first instead of opening the composer.
        tap("Comment")
        await { "Welcome" in texts(screen<PostDetailFragment>().requireView()) && gate in dialogTexts() }
        assertFalse(editText(screen<PostDetailFragment>().composerBar.rootView)!!.hasFocus())
        tap("Cancel")
        tap("Reply")
        await { gate in dialogTexts() }
        // Once joined, a reply starts.
        tap("Join")
        await { User.current().isFlexSpaceMember(40) && gate !in dialogTexts() }
        tap("Reply")
        assertTrue(gate !in dialogTexts() && DraftComment.current().isReply())
    }

    @Test
    fun aSpaceJoinedOnAnotherDeviceLetsItsPostsBeCommentedOn()
    {
        await { "First post" in shown() }
        server.addSpace(40)
        server.addPost(FeedData(12, "tip", PostData(12, bob, description = "Space post", createdAt = "2026-01-03T10:00:00Z", spaceId = 40)))
        reloadFeed()
        await { "Space post" in shown() }
        tap("Comment")
        await { "Join" in dialogTexts() }
        tap("Cancel")
        // Joined on the web, say: the realtime channel tells this app.
        server.sendAs(1, "POST", "spaces/40/join")
        await { User.current().isFlexSpaceMember(40) }
        tap("Comment")
        await { editText(screen<PostDetailFragment>().composerBar.rootView)!!.hasFocus() }
        assertTrue("Join" !in dialogTexts())
    }

    @Test
    fun theMoreMenuSavesAPostThatSavedPostsThenLists()
    {
        SavedPostsFragment.create().show()
        await { "You have no saved posts yet." in shown() }
        FragmentNavigator.handleBackPressed()
        await { "First post" in shown() }

        tapMore(1)
        tap("Save")
        // Once the save is answered (its loading dialog closes), as the member goes on.
        await { server.savedPosts(1) == listOf(10L) && User.current().savedPosts == listOf(10L) }
        SavedPostsFragment.create().show()
        await { "First post" in texts(screen<SavedPostsFragment>().requireView()) }
        assertTrue("Second post" !in texts(FragmentNavigator.currentFragment!!.requireView()))
        // Cheered there, the main feed's card shows the cheer too.
        tap("Cheer")
        await { 1L in server.cheers(10) && "Cheered" in texts(FragmentNavigator.currentFragment!!.requireView()) }
        FragmentNavigator.handleBackPressed()
        await { "Cheered" in shown() }
        SavedPostsFragment.create().show()
        await { "First post" in texts(screen<SavedPostsFragment>().requireView()) }
        // Unsaved there, it leaves the list.
        tapMore(0)
        tap("Unsave")
        await { server.savedPosts(1).isEmpty() && "First post" !in texts(FragmentNavigator.currentFragment!!.requireView()) }
        // The main feed's card follows: its menu offers Save again.
        FragmentNavigator.handleBackPressed()
        await { "Second post" in shown() }
        tapMore(1)
        await { "Save" in dialogTexts() && "Unsave" !in dialogTexts() }
    }

    @Test
    fun othersPostsAreReportedAndHiddenThroughTheMenu()
    {
        await { "First post" in shown() }
        tapMore(1)
        tap("More")
        tap("Report")
        tap("It's spam")
        await { server.reports() == listOf(Triple(1L, 10L, "spam")) }

        tapMore(0)
        tap("More")
        tap("Hide")
        tap("Hide")
        await { "Second post" !in shown() }
        assertEquals(setOf(11L), server.hiddenPosts(1))
    }

    @Test
    fun theMenuMutesBlocksAndDeletesOnesOwnPost()
    {
        await { "First post" in shown() }
        // The mute's confirmation reports once the member answers: nothing while it is open, none on cancel.
        val results = ArrayList<Int>()
        DialogUtil.showRootMoreMenu(activity, PostCard.create(PostData(10, bob)), 0, MNConsumer { results += it.action })
        idle()
        tap("Mute")
        assertEquals(emptyList<Int>(), results)
        tap("Cancel")
        assertEquals(listOf(MoreMenuResult.NONE), results)
        tapMore(1)
        tap("Mute")
        tap("Mute")
        await { server.mutedPosts(1) == setOf(10L) }
        // A save that fails (the post is gone) shows why, and leaves no spinner over the feed.
        server.sendAs(2, "DELETE", "posts/11")
        tapMore(0)
        tap("Save")
        await { "OK" in dialogTexts() }
        tap("OK")
        assertFalse(ShadowDialog.getShownDialogs().any { it.isShowing })
        tapMore(1)
        tap("More")
        tap("Block")
        // In before the block: the block reloads the feeds, and a reload asked for during it is dropped.
        server.addPost(FeedData(12, "tip", PostData(12, PersonThinData(1, "Ada", "Lovelace"), description = "Mine")))
        tap("Block")
        await { server.blacklistOf(1) == setOf(2L) && User.current().hasBlacklistedMember(2) }

        await { "Mine" in shown() }
        // The blocked member's posts are gone.
        assertFalse(shown().toString(), "First post" in shown() || "Second post" in shown())
        tapMore(0)
        tap("More")
        tap("Delete")
        await { "Mine" !in shown() }
        assertEquals(null, server.post(12))
    }

    /** The composer offers the kinds of post the member's record allows: polls post with their kind, events and articles open their web page. */
    @Test
    fun theComposerOffersWhatTheMemberMayPost()
    {
        // A hot/cold poll with its choices, edited, is still one.
        server.addPost(FeedData(5, "poll", PostData(5, PersonThinData(1, "Ada", "Lovelace"), description = "Warm?", createdAt = "2030-01-01T10:00:00Z", choices = listOf(PollChoiceData(1, "Yes")), pollType = "continuous")))
        reloadFeed()
        await { "Warm?" in shown() }
        tapMore(0)
        tap("More")
        tap("Edit")
        assertTrue("Hot/Cold Poll" in texts(screen<PostFragment>().requireView()))
        FragmentNavigator.handleBackPressed()
        server.putProfile(1, UserData(creatablePostTypes = mapOf(0L to setOf("tip", "poll", "event"))))
        // The member's record, loaded again (their profile tab does), brings what they may post.
        val shell = FragmentNavigator.currentFragment as MainContainerFragment
        shell.selectTab(TabAdapter.PROFILE)
        await { User.current().canCreate(Tag.create(), "poll") }
        shell.selectTab(TabAdapter.MAIN)
        await { "Warm?" in shown() }
        tap("Quick Post")
        tap("Quick Post \u25BE")
        assertEquals(listOf("Quick Post", "Question", "Multiple Choice Poll", "Hot/Cold Poll", "Percentage Poll", "Event"), dialogTexts().let { it.drop(it.lastIndexOf("Quick Post")) })
        tap("Event")
        await { FragmentNavigator.currentFragment is WebFragment }
        val page = FragmentNavigator.currentFragment as WebFragment
        assertTrue(page.requireArguments().getSerializable("payload").toString().contains("networks/$NETWORK_ID/events/new"))
        FragmentNavigator.removeFragment(page)
        screen<PostFragment>()
        tap("Quick Post \u25BE")
        tap("Hot/Cold Poll")
        val composer = screen<PostFragment>()
        await { "Hot/Cold Poll \u25BE" in texts(composer.requireView()) }
        editText(composer.requireView())!!.setText("Warmer or colder?")
        tap("Post")
        await { server.post(1_000_001) != null }
        assertEquals(Triple("poll", "continuous", "Warmer or colder?"), server.post(1_000_001)!!.let { Triple(it.type, it.post!!.pollType, it.post.description) })
        // Posted after a visit to the Profile tab, it shows at the top of Home.
        await { shown().firstOrNull { it == "Warmer or colder?" || it == "Warm?" } == "Warmer or colder?" }
    }

    @Test
    fun theComposerSwitchesTypeRewritesWithUndoAndPostsIntoTheFeed()
    {
        await { "First post" in shown() }
        tap("Quick Post")
        editText(screen<PostFragment>().requireView())!!.setText("is it  on. who knows")
        tap("Quick Post \u25BE")
        tap("Question")
        await { (FragmentNavigator.currentFragment as? PostFragment)?.view?.let { "Ask a Question \u25BE" in texts(it) } == true }
        val composer = screen<PostFragment>()
        // The text written goes along.
        val editor = editText(composer.requireView())!!
        assertEquals("is it  on. who knows", editor.text.toString())

        tapDescribed("Make it better")
        // Undo shows only once there is a rewrite to undo.
        assertFalse("Undo" in texts(composer.requireView()))
        tap("Improve")
        await { editor.text.toString() == "Is it on. Who knows." }
        tap("Undo")
        assertEquals("is it  on. who knows", editor.text.toString())
        // Nothing is left to undo, so the button goes.
        assertFalse("Undo" in texts(composer.requireView()))
        // A second rewrite can be undone again.
        tap("Improve")
        await { editor.text.toString() == "Is it on. Who knows." && "Undo" in texts(composer.requireView()) }
        // The space line, the hashtag button and the make-it-better menu read on the composer's grey page.
        assertEquals(emptyList<String>(), unreadableTexts(composer.requireView()))
        // With a word selected, undo still puts the whole text back.
        editor.setSelection(10, 13)
        tap("Undo")
        editor.setSelection(6)
        tap("#")
        assertEquals("is it # on. who knows", editor.text.toString())
        editor.setText("is it  on. who knows")

        tap("Post")
        await { server.post(1_000_001) != null }
        assertEquals("poll" to "is it  on. who knows", server.post(1_000_001)!!.let { it.type to it.post!!.description })
        await { "is it  on. who knows" in shown() }
        // The quick post the question replaced is gone too.
        await { FragmentNavigator.currentFragment !is PostFragment }
        // Edited, it is still a question.
        tapMore(0)
        tap("More")
        tap("Edit")
        assertTrue("Ask a Question" in texts(screen<PostFragment>().requireView()))
    }

    @Test
    fun anOwnPostIsEditedFromItsCardAndAnUnsentPostIsKeptForLater()
    {
        val ada = PersonThinData(1, "Ada", "Lovelace")
        await { "First post" in shown() }
        server.addPost(FeedData(12, "tip", PostData(12, ada, title = "Notes", description = "Mine")))
        reloadFeed()
        await { "Mine" in shown() }
        tapMore(0)
        tap("More")
        tap("Edit")
        val editor = editText(screen<PostFragment>().requireView())!!
        assertEquals("Mine", editor.text.toString())
        // Save is offered only once the text changed.
        fun saveOffered() = ArrayList<View>().also { screen<PostFragment>().requireView().findViewsWithText(it, "Save", View.FIND_VIEWS_WITH_TEXT) }
            .single().let { save -> generateSequence(save) { it.parent as? View }.all { it.isEnabled } }
        assertFalse(saveOffered())
        editor.setText("Mine, better")
        idle()
        assertTrue(saveOffered())
        tap("Save")
        await { server.post(12)!!.post!!.description == "Mine, better" && FragmentNavigator.currentFragment !is PostFragment }
        assertEquals("Notes", server.post(12)!!.post!!.title)
        // Edited from the post's own screen, that screen shows the edit.
        await { "Mine, better" in shown() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap("Mine, better")
        val detail = screen<PostDetailFragment>()
        fun menu() = showPostDetailMenuDialog(detail, detail.hostTitle.getRightItems().first() as IconGutterModel).also { idle() }
        menu()
        tap("Save")
        await { server.savedPosts(1) == listOf(12L) }
        menu()
        tap("More")
        tap("Edit")
        editText(screen<PostFragment>().requireView())!!.setText("Mine, best")
        tap("Save")
        await { (FragmentNavigator.currentFragment as? PostDetailFragment)?.let { "Mine, best" in texts(it.requireView()) } == true }
        // Still saved.
        menu()
        assertTrue(dialogTexts().toString(), "Unsave" in dialogTexts())
        FragmentNavigator.handleBackPressed()
        await { FullScreenContainerDialog.getInstance() == null }

        PostFragment.create().show()
        editText(screen<PostFragment>().requireView())!!.setText("For later")
        FullScreenContainerDialog.getInstance()!!.navigateBackward()
        idle()
        tap("Save")
        // An edit left unsaved and discarded leaves that draft alone.
        PostFragment.fromPostCard(detail.postCard).show()
        editText(screen<PostFragment>().requireView())!!.setText("Mine, or not")
        FullScreenContainerDialog.getInstance()!!.navigateBackward()
        idle()
        tap("Discard")
        // Kept for later, it comes back in the space the next post is started in.
        PostFragment.create(DraftQuickPost.create().apply { addTag(Tag(40, "Book Club", isMember = true)) }).show()
        await { editText(screen<PostFragment>().requireView())?.text?.toString() == "For later" }
        assertTrue("Book Club" in texts(screen<PostFragment>().requireView()))
        // Moved to a question and posted, it is no longer kept.
        tap("Quick Post \u25BE")
        tap("Question")
        await { (FragmentNavigator.currentFragment as? PostFragment)?.view?.let { "Ask a Question \u25BE" in texts(it) } == true }
        tap("Post")
        await { FullScreenContainerDialog.getInstance() == null }
        PostFragment.create().show()
        assertEquals("", editText(screen<PostFragment>().requireView())!!.text.toString())
        // Ada has no photo: the avatar by her name is the default one.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
        val name = all(screen<PostFragment>().requireView()).first { it is TextView && it.text.toString() == "Ada Lovelace" && it.parent is LinearLayout }
        await { ((name.parent as LinearLayout).getChildAt(0) as ImageView).drawable?.let { shadowOf(it).createdFromResId } == R.drawable.greyed_default_avatar }
    }

    @Test
    fun profilePromptGoesToTheProfile()
    {
        await { "First post" in shown() }
        server.addPost(FeedData(30, "profile_prompts", prompts = listOf(PromptData(1, "bio", "Your bio"), PromptData(2, "introduction", "Your introduction"))))
        reloadFeed()
        await { "Go to Profile" in shown() }
        tap("Go to Profile")
        await { FragmentNavigator.currentFragment is ProfileFragment }
    }

    // Taps the more icon of the [index]th post shown, once the list's item animations have run
    // out: till then a card loaded again still shows its old view too, bound to the card as it was.
    /** An own event of two dates: Edit asks which dates, and either choice opens the event's edit page; deleted, its screen closes. */
    @Test
    fun anOwnRecurringEventIsEditedOnItsPageAndItsScreenClosesOnceDeleted()
    {
        val dates = listOf(EventInstanceData(1, 0, "2026-03-01T18:00:00Z"), EventInstanceData(2, 1, "2026-03-08T18:00:00Z"))
        server.addPost(FeedData(42, "event", PostData(42, PersonThinData(1, "Ada", "Lovelace")), EventData(42, "Meetup", instances = dates)))
        reloadFeed()
        await { shown().any { it.startsWith("Meetup") } }
        tap(shown().first { it.startsWith("Meetup") })
        val detail = screen<PostDetailFragment>()
        for (choice in listOf("This event", "All events"))
        {
            showPostDetailMenuDialog(detail, detail.hostTitle.getRightItems().first() as IconGutterModel).also { idle() }
            tap("More")
            tap("Edit")
            tap(choice)
            await { FragmentNavigator.currentFragment is WebFragment }
            val page = FragmentNavigator.currentFragment as WebFragment
            assertTrue(page.requireArguments().getSerializable("payload").toString().contains("events/42/edit"))
            FragmentNavigator.removeFragment(page)
            screen<PostDetailFragment>()
        }
        // Shared, it goes out with its title and date.
        showPostDetailMenuDialog(detail, detail.hostTitle.getRightItems().first() as IconGutterModel).also { idle() }
        tap("Share")
        assertEquals("Ada Lovelace: Meetup\n" + detail.postCard.let { it as EventCard }.event.startsAtText, sharedText())
        // Deleted from its screen, the event's screen closes.
        showPostDetailMenuDialog(detail, detail.hostTitle.getRightItems().first() as IconGutterModel).also { idle() }
        tap("More")
        tap("Delete")
        tap("All events")
        await { server.post(42) == null && FragmentNavigator.currentFragment !is PostDetailFragment }
    }

    private fun tapMore(index: Int)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tapDescribed("More", index)
    }

    private fun tapDescribed(description: String, index: Int = 0)
    {
        val views = ArrayList<View>()
        FragmentNavigator.currentFragment!!.requireView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        views[index].performClick()
        idle()
    }

    /**
     * Lets the screen's delayed scrolls (to the end or to a comment, from a size taken when they
     * were set) run out, then puts the list at its end: the window shows only part of it.
     */
    private fun showEnd(detail: PostDetailFragment)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        recycler(detail.requireView())!!.scrollToPosition(detail.postDetail.size - 1)
        idle()
    }

    private fun recycler(root: View): RecyclerView? =
        root as? RecyclerView ?: (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { recycler(group.getChildAt(it)) } }
}
