/*
 * Tests paging through the main feed, which holds 45 posts, more than one page, while answers are
 * delayed and the server's list changes. slowServer holds the server's private lock, found by
 * reflection, so answers wait until the block ends. The list's adapter exposes the FeedModel,
 * whose page loader shows whether a fetch is under way and whether more pages remain. Assertions
 * compare the model's card ids or the texts under each visible card.
 */
package com.syrino.android.features.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.ui.components.recycler.ComponentAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main feed pages through more posts than a page while the server's list shifts. */
@RunWith(RobolectricTestRunner::class)
class FeedPagingTest : SignedInAppTest()
{
    private val bob = PersonThinData(2, "Bob", "Builder")

    override fun beforeLaunch()
    {
        server.addMember(MemberData(2, "Bob", "Builder"))
        // Posts 100 to 144 share one creation time, and the tests expect 144 first. Each has one
        // cheerer, "F" + id, with member id 1000 + id.
        for (id in 100L..144L)
        {
            server.addPost(FeedData(id, "tip", PostData(id, bob, description = "Post $id", createdAt = "2026-01-01T10:00:00Z")))
            server.addMember(MemberData(1000 + id, "F$id", "Fan"))
            server.addCheer(id, 1000 + id)
        }
    }

    // Answers wait while this runs: a slow network.
    private fun slowServer(block: () -> Unit) = synchronized(server.javaClass.getDeclaredField("lock").apply { isAccessible = true }.get(server)!!) { block() }

    @Test
    fun aRefreshWhileAPageLoadsKeepsTheNewestFirst()
    {
        await { "Post 144" in texts(activity.window.decorView) }
        val list = feedList(activity.window.decorView)!!
        val model = (list.adapter as ComponentAdapter<*>).pageModel as FeedModel
        // Scrolling to position 19 starts the next page, and the wait ends once its fetch is under
        // way, still blocked on the lock.
        slowServer { list.scrollToPosition(19); await { model.nextPageLoadStrategy.isFetching } }
        // After the lock is released, the page's answer gets time to come in before the refresh
        // starts.
        Thread.sleep(300)
        model.signalOnRefresh()
        await { !model.nextPageLoadStrategy.isFetching && model.count > 0 }
        repeat(10) { idle() }
        // The model must be a prefix of 144 down to 100: with 40 cards, 144 to 105 in that order.
        assertEquals((144L downTo 100L).toList().take(model.count), model.map { (it as FeedCard).id })
    }

    /** Cards reused for other posts while their cheerers load show each post's own. */
    @Test
    fun aReusedCardShowsItsOwnPostsCheerers()
    {
        await { "F144" in texts(activity.window.decorView) }
        val list = feedList(activity.window.decorView)!!
        // Each scroll rebinds cards to other posts while the cheerer answers for the earlier
        // bindings are still held.
        slowServer { for (position in listOf(4, 8, 12, 16, 2, 6, 10, 14, 3)) { list.scrollToPosition(position); idle() } }
        Thread.sleep(500)
        repeat(20) { idle() }
        // For each visible card with a "Post n" text, its "F" texts must be exactly ["Fn"]. Any
        // other result is reported, and cards without a post text are skipped.
        val wrong = (0 until list.childCount).mapNotNull { i ->
            val shown = texts(list.getChildAt(i))
            val post = shown.firstOrNull { it.startsWith("Post ") }?.removePrefix("Post ") ?: return@mapNotNull null
            shown.filter { it.startsWith("F") }.takeIf { it != listOf("F$post") }?.let { "Post $post shows $it" }
        }
        assertEquals(emptyList<String>(), wrong)
    }

    /** A post hidden here moves the later ones up a place on the server: no post is skipped or shown twice. */
    @Test
    fun pagesOnWithNoGapOrRepeatAfterAPostIsHidden()
    {
        await { "Post 144" in texts(activity.window.decorView) }
        val more = ArrayList<View>()
        // The first view described as "More" is the top card's, post 144.
        FragmentNavigator.currentFragment!!.requireView().findViewsWithText(more, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        more[0].performClick()
        idle()
        tap("More")
        tap("Hide")
        tap("Hide")
        await { "Post 144" !in texts(activity.window.decorView) }

        val list = feedList(activity.window.decorView)!!
        val model = (list.adapter as ComponentAdapter<*>).pageModel as FeedModel
        // The block scrolls to the last item each time it is checked, until no page is left and
        // none is being fetched.
        await {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            !model.nextPageLoadStrategy.hasMore && !model.nextPageLoadStrategy.isFetching
        }
        // All 44 posts left, 143 down to 100, with each id once.
        assertEquals((143L downTo 100L).toList(), model.map { (it as FeedCard).id })
    }

    /**
     * Depth-first search for the first shown RecyclerView whose adapter's page model is a
     * FeedModel, or null.
     */
    private fun feedList(view: View): RecyclerView? = when
    {
        view is RecyclerView && view.isShown && (view.adapter as? ComponentAdapter<*>)?.pageModel is FeedModel -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { feedList(view.getChildAt(it)) }
        else -> null
    }
}
