/*
 * Tests how feed cards show links, files, events, prompts and polls, and how the filter panel
 * works. beforeLaunch starts a session on a network whose feed feature has one filter and two
 * sorts. It adds a link-and-file post and a poll before the app starts, so both are in the first
 * feed load. Posts added later need reloadFeed before they can appear. Checks read all texts in
 * the window, or the state kept by the shared feed feature object.
 */
package com.syrino.android.features.feed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.features.api.FeedFeature
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PollChoiceData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.SearchSegmentFragment
import org.junit.Assert.assertEquals
import com.syrino.android.features.feed.screens.PostDetailFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.text.DateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import org.junit.Assert.assertTrue

/** What posts carry besides their text (links, files, a poll) and the feed's filter panel. */
@RunWith(RobolectricTestRunner::class)
class AttachmentsTest : SignedInAppTest()
{
    private val bob = PersonThinData(2, "Bob", "Builder")

    /**
     * Filter id 3 and sort ids 5 and 6 reappear in the filter parameters checked at the end of the
     * filter test.
     */
    private val feed = FeedFeature(feedFilters = listOf(FeedFeature.Option(3, "Questions")), feedSorts = listOf(FeedFeature.Option(5, "Newest"), FeedFeature.Option(6, "Popular")))

    /**
     * Runs before the app is launched, so the session and posts already exist when the feed first
     * loads.
     */
    override fun beforeLaunch()
    {
        CurrentSession.start(User.current(), Network(NETWORK_ID, "Makers", features = listOf(feed)))
        server.addPost(FeedData(40, "tip", PostData(40, bob, description = "Have a look",
            links = listOf(LinkAttachment("https://example.com/guide", "The guide")),
            files = listOf(AssetData(7, "notes.pdf", "https://files.example.com/notes.pdf")))))
        // Tea starts at 0 votes and Coffee at 2, shown as "Tea (0)" and "Coffee (2)".
        server.addPost(FeedData(41, "poll", PostData(41, bob, description = "Tea or coffee?",
            choices = listOf(PollChoiceData(1, "Tea"), PollChoiceData(2, "Coffee", voteCount = 2)))))
    }

    private fun shown() = texts(activity.window.decorView)

    @Test
    fun anEventShowsItsDateALinkOpensInTheBrowserAndAFileDownloads()
    {
        await { "The guide" in shown() }
        tap("The guide")
        // nextStartedActivity takes the intent the link tap started, so the next call would not
        // see it again.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/guide", opened.action to opened.dataString)

        tap("notes.pdf")
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one DownloadManager request, for the file's URL, means the tap queued a
        // download.
        assertEquals(1, downloads.requestCount)
        assertEquals("https://files.example.com/notes.pdf", shadowOf(downloads.getRequest(0)).uri.toString())

        server.addPost(FeedData(42, "event", PostData(42, bob), EventData(42, "Meetup", instances = listOf(EventInstanceData(1, 0, "2026-03-01T18:00:00Z")))))
        reloadFeed()
        // Its date in the member's own format, not the server's timestamp.
        await { "Meetup\n" + DateFormat.getDateTimeInstance().format(Date.from(Instant.parse("2026-03-01T18:00:00Z"))) in shown() }
    }

    @Test
    fun aSegmentPromptOpensTheSegmentSearch()
    {
        // The poll's label marks that the feed has loaded.
        await { "Tea (0)" in shown() }
        // Of the two prompts, only the "segment" one is tapped, and it must lead to the segment
        // search.
        server.addPost(FeedData(50, "profile_prompts", prompts = listOf(PromptData(1, "notifications", "Turn on notifications"), PromptData(2, "segment", "Pick your segment"))))
        reloadFeed()
        await { "Pick your segment" in shown() }
        tap("Pick your segment")
        await { FragmentNavigator.currentFragment is SearchSegmentFragment }
    }

    @Test
    fun aPollTakesOneVoteOnThePostsScreenAndTheFeedShowsIt()
    {
        await { "Tea (0)" in shown() }
        tap("Tea or coffee?")
        val detail = screen<PostDetailFragment>()
        tap("Tea (0)")
        // After the vote, the chosen option gains a check mark and its count goes from 0 to 1.
        await { "✓ Tea (1)" in texts(detail.requireView()) }
        // The server holds one vote, for choice 1.
        assertEquals(mapOf(1L to 1L), server.pollVotes(41))
        FragmentNavigator.handleBackPressed()
        await { FragmentNavigator.currentFragment !is PostDetailFragment && "✓ Tea (1)" in shown() }
        // The vote stays once the feed loads again.
        reloadFeed()
        // Two seconds of main-looper time let delayed work from the reload run before the poll
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await { "Tea or coffee?" in shown() }
        // On failure, the message lists every text shown.
        assertTrue(shown().toString(), "✓ Tea (1)" in shown())
        // Once voted, the choices take no more taps.
        tap("Coffee (2)")
        // The tap on Coffee leaves the server's votes as they were.
        assertEquals(mapOf(1L to 1L), server.pollVotes(41))
    }

    @Test
    fun theFilterPanelSendsThePicksWithTheFeedOrSaysItLacksThem()
    {
        tap("FILTERS")
        await { "Questions" in shown() }
        tap("Questions")
        tap("Popular")
        // The picked filter id goes as the string "3" and the picked sort id as the Long 6.
        assertEquals(listOf("filter_ids" to "3", "sort_id" to 6L), feed.filterState.params)

        // A feed with filters but no sorts gets no panel.
        FragmentNavigator.handleBackPressed()
        // Restarting the session replaces the network with one whose feed feature keeps the
        // filters but has no sorts.
        CurrentSession.start(User.current(), Network(NETWORK_ID, "Makers", features = listOf(FeedFeature(feedFilters = feed.feedFilters))))
        // orEmpty() keeps the wait going while there is no current fragment or view.
        await { "FILTERS" in FragmentNavigator.currentFragment?.view?.let(::texts).orEmpty() }
        tap("FILTERS")
        await { "Something went wrong. Please try again." in dialogTexts() }
    }
}
