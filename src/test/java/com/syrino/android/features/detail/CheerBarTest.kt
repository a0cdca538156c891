/*
 * Robolectric tests of a post's cheer bar in the feed. beforeLaunch seeds Bob's post 10 with
 * cheers from members 2 and 3. The tests tap texts in the window and compare what is shown with
 * the server's cheers for the post. The second test opens the pager of all cheerers and closes it,
 * once with a wait and once with two clicks in a row.
 */
package com.syrino.android.features.detail

import android.os.Looper
import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A post's cheer bar in the feed, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class CheerBarTest : SignedInAppTest()
{
    override fun beforeLaunch()
    {
        server.addMember(MemberData(2, "Bob", "Builder"))
        server.addMember(MemberData(3, "Cy", "Twombly"))
        server.addPost(FeedData(10, "tip", PostData(10, PersonThinData(2, "Bob", "Builder"), description = "First post")))
        // Two cheers to start, so the bar reads "2 cheers".
        server.addCheer(10, 2)
        server.addCheer(10, 3)
    }

    /**
     * Texts of the whole window, feed and dialogs alike.
     */
    private fun shown() = texts(activity.window.decorView)

    @Test
    fun aCheerJoinsTheCheerersAndACheererOpensTheirProfile()
    {
        await { "2 cheers" in shown() }
        tap("Cheer")
        await { "3 cheers" in shown() && "Cheered" in shown() }
        // User 1's cheer joins 2 and 3 on the server.
        assertEquals(setOf(2L, 3L, 1L), server.cheers(10))
        // The new cheerer comes last, after the two earlier ones.
        assertEquals(listOf("Bob", "Cy", "Ada"), shown().filter { it in setOf("Bob", "Cy", "Ada") })
        // Taken back once the row has settled, the cheer leaves the bar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tap("Cheered")
        // The server must drop the cheer before the bar is checked.
        await { server.cheers(10) == setOf(2L, 3L) }
        await { "2 cheers" in shown() && "Cheer" in shown() && "Ada" !in shown() }

        tap("Cy")
        await { FragmentNavigator.currentFragment is ProfileFragment }
        // Cy's profile opens with user_id 3.
        assertEquals(3L, FragmentNavigator.currentFragment!!.requireArguments().getLong("user_id"))
    }

    @Test
    fun theCountOpensThePagerOfAllCheerersAndDoneClosesIt()
    {
        await { "2 cheers" in shown() }
        tap("2 cheers")
        await { "Cy Twombly" in shown() }
        // The pager shows full names and covers the count.
        assertTrue("Bob Builder" in shown() && "2 cheers" !in shown())
        tap("Done")
        await { "2 cheers" in shown() }
        // Done, then the count again at once, before the cheerers have loaded again.
        tap("2 cheers")
        // Clicks the first shown view with the text through its clickable ancestor, without
        // waiting, so the two clicks below land back to back before anything reloads.
        fun clickNow(text: String) = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .first { it.isShown }.let { view -> generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
        clickNow("Done")
        clickNow("2 cheers")
        // Even reopened at once, the pager shows both cheerers.
        await { "Cy Twombly" in shown() && "Bob Builder" in shown() }
    }
}
