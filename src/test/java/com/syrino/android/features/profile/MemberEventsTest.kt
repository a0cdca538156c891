package com.syrino.android.features.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.Person
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.OnboardingTestBase
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Grace's (2) events as Ada (1) sees them: one row a date she takes part in; a tap opens the event at that date. */
@RunWith(RobolectricTestRunner::class)
class MemberEventsTest : OnboardingTestBase()
{
    private lateinit var controller: ActivityController<MainActivity>
    private val grace = Person(2, "Grace", "Hopper")

    @Before
    fun signIn()
    {
        server.addMember(MemberData(2, "Grace", "Hopper"))
        controller = launchSignedIn()
        settle { FragmentNavigator.currentFragment is MainContainerFragment }
    }

    @After
    fun signOut()
    {
        controller.close()
        CurrentSession.clear()
    }

    @Test
    fun eventsListOpensTheTappedDate()
    {
        val dates = listOf(EventInstanceData(71, 0, "2026-01-05T18:00:00Z"), EventInstanceData(72, 1, "2026-01-12T18:00:00Z"))
        server.addPost(FeedData(7, "event", PostData(7, title = "Chess night"), EventData(7, "Chess night", instances = dates)))
        server.addEventInstances(5, 2, dates[1].copy(event = EventData(7, "Chess night")))
        MemberEventsListFragment.create(grace).show()
        tap("Chess night")
        settle { FragmentNavigator.currentFragment is PostDetailFragment }
        val page = FragmentNavigator.currentFragment as PostDetailFragment
        @Suppress("DEPRECATION")
        assertEquals(1, ((page.arguments!!.getSerializable("card_model") as EventCard).event.currentInstance.index))
    }

    @Test
    fun memberWithoutEventsShowsTheEmptyText()
    {
        MemberEventsListFragment.create(grace).show()
        assertShows("No events yet")
    }
}
