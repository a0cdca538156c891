/*
 * Checks that a network's own settings come from the server's network record once the member
 * enters that network: SSO locks, segment naming, terms link, paid plans and feed filters and
 * sorts. enter registers the network, makes user 1 an active member, starts the network sign-in
 * strategy at the network list and taps the network's name. It returns once that network is
 * current and the main container is on top. The tests then read rendered texts, through texts for
 * views or composeTexts for Compose. They move through screens with tap, await and
 * FragmentNavigator.
 */
package com.syrino.android.features.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.FeedFeature
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.composeTap
import com.syrino.android.composeTexts
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.NetworkData
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.features.payments.unreadableTexts
import com.syrino.android.features.profile.screens.LegacyProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebPayload
import com.syrino.android.features.webui.screens.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A network's own settings come with it from the server, entered from the member's network list. */
@RunWith(RobolectricTestRunner::class)
class NetworkSettingsTest : SignedInAppTest()
{
    /**
     * Must run after any other server seeding the test needs. It waits on both the current network
     * id and the main container, so later screens build with this network's settings.
     */
    private fun enter(record: NetworkData)
    {
        server.addNetwork(record)
        server.setMembership(record.id, 1, "active")
        // Opens the network list directly, without the signed-out start.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST)
        await { FragmentNavigator.currentFragment?.view?.let { record.name in texts(it) } == true }
        tap(record.name)
        await { Network.current().id == record.id && FragmentNavigator.currentFragment is MainContainerFragment }
    }

    /**
     * Lists root and every descendant, depth-first in tree order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    @Test
    fun anSsoNetworkLocksBioAndPhotoNamesItsSegmentsAndShowsItsTerms()
    {
        // This record locks the bio and avatar and names its segments "Chapter". The
        // legacy-profile transitional flag makes the profile open in LegacyProfileEditFragment.
        enter(NetworkData(10, "Chess Club", isSso = true, isSsoMiniBioLocked = true, isSsoAvatarLocked = true, segmentSiloName = "Chapter",
            externalTermsUrl = "https://chess.example/terms", featureFlags = setOf(FeatureFlag.SEGMENTS),
            transitionalFeatureFlags = setOf(TransitionalFeatureFlag.ANDROID_LEGACY_PROFILE)))
        (FragmentNavigator.currentFragment as MainContainerFragment).selectTab(TabAdapter.PROFILE)
        await { "Edit Profile" in texts(activity.window.decorView) }
        val page = texts(activity.window.decorView)
        // The page text goes into the failure message. "Chapter" comes from segmentSiloName; "Add
        // a Bio" must not show because the bio is locked.
        assertTrue(page.toString(), "Chapter" in page && "Add a Bio" !in page)
        tap("Edit Profile")
        val editor = screen<LegacyProfileEditFragment>()
        await { "SAVE" in texts(editor.requireView()) }
        assertTrue("Chapter" in texts(editor.requireView()))
        assertFalse("Mini Bio" in texts(editor.requireView()))
        // An empty list from unreadableTexts is expected for the editor's views.
        assertEquals(emptyList<String>(), unreadableTexts(editor.requireView()))
        // Takes the first ImageView in tree order that has a click listener. Tapping it must open
        // SSOProfileDialog, since the avatar is locked.
        views(editor.requireView()).filterIsInstance<ImageView>().first { it.hasOnClickListeners() }.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SSOProfileDialog })

        // Settings are shown directly through the navigator, not through a tab.
        FragmentNavigator.showFragment(SettingsRootFragment())
        screen<SettingsRootFragment>()
        tap("Feedback and info")
        screen<SettingsInfoFragment>()
        tap("Network terms")
        await { FragmentNavigator.currentFragment is WebFragment }
        // The WebFragment's "payload" argument, read with an empty WebPayload as default, must
        // target the network's externalTermsUrl.
        assertEquals("https://chess.example/terms", FragmentNavigator.currentFragment!!.getArgumentSafe("payload", WebPayload()).targetUrl)
    }

    @Test
    fun theComposeProfileKeepsTheSsoLocksAndNamesItsSegments()
    {
        // Member 2's profile carries segment 31, "Mentor", which the Compose profile must show.
        server.addMember(MemberData(2, "Grace", "Hopper"))
        server.putProfile(2, UserData(segment = SegmentData(31, "Mentor")))
        // Without the legacy-profile flag, the Compose profile and editor are used, unlike the
        // first test.
        enter(NetworkData(10, "Chess Club", isSso = true, isSsoMiniBioLocked = true, segmentSiloName = "Chapter", featureFlags = setOf(FeatureFlag.SEGMENTS)))
        ProfileFragment.createForUser(2).show()
        await { (FragmentNavigator.currentFragment as? ProfileFragment)?.view?.composeTexts()?.contains("Mentor") == true }
        assertTrue("Chapter" in FragmentNavigator.currentFragment!!.requireView().composeTexts())
        // The name and the locked bio show as text, a tap saying where they are edited.
        ProfileEditFragment.create().show()
        await { (FragmentNavigator.currentFragment as? ProfileEditFragment)?.view?.composeTexts()?.contains("About Me") == true }
        val editor = FragmentNavigator.currentFragment!!.requireView()
        // Neither the locked bio nor a first-name field shows as an input label.
        assertFalse(editor.composeTexts().any { it in setOf("Mini Bio", "First Name") })
        // Tapping the shown name opens SSOProfileDialog, which tells where it is edited.
        editor.composeTap("Ada Lovelace")
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is SSOProfileDialog })
    }

    @Test
    fun aPaidSpacesPromoBuysItsPaidPlanWhereTheNetworkSellsPlans()
    {
        // Plan 80 belongs to bundle 8, and the space suggests it.
        val plan = PlanData(80, 8, "Monthly", 500, "usd", "month")
        server.addBundle(BundleData(8, "Pottery", listOf(plan)))
        // Bundle 8 is marked paid before the purchase, so the server can record the purchase as
        // paid.
        server.markPaid(8)
        val pottery = SpaceData(42, "Pottery", subtitle = "Clay nights", isPaid = true, suggestedPlan = plan)
        // open = false: the space is not open to join.
        server.addSpace(pottery, open = false)
        server.addPost(FeedData(33, "space_promo", space = pottery))
        // digitalPlansPurchasable is the network setting under which the promo's Join buys the
        // plan.
        enter(NetworkData(10, "Chess Club", digitalPlansPurchasable = true))
        await { "Clay nights" in texts(activity.window.decorView) }
        tap("Join")
        // Waits until the server records a purchase of bundle 8 by user 1.
        await { server.purchase(1, 8) != null }
        assertTrue(server.purchase(1, 8)!!.paid)
    }

    @Test
    fun theNetworksFeedOffersItsFiltersAndSortsAndThePicksChangeTheFeed()
    {
        // Three posts by Bob: tips 10 and 12 and article 11. Only post 10 gets a cheer, so "Most
        // cheered" must put "First tip" first.
        val bob = PersonThinData(2, "Bob", "Builder")
        server.addPost(FeedData(10, "tip", PostData(10, bob, description = "First tip")))
        server.addPost(FeedData(11, "article", PostData(11, bob, title = "Essay", description = "<p>Long read</p>")))
        server.addPost(FeedData(12, "tip", PostData(12, bob, description = "Latest tip")))
        server.addCheer(10, 3)
        // Keeps only the three post texts, in on-screen order, so other page text does not affect
        // the comparisons.
        fun order() = texts(activity.window.decorView).filter { it in setOf("First tip", "Essay", "Latest tip") }
        enter(NetworkData(10, "Chess Club", feedFilters = listOf(FeedFeature.Option(3, "Tips"), FeedFeature.Option(4, "Articles")),
            feedSorts = listOf(FeedFeature.Option(5, "Newest"), FeedFeature.Option(6, "Oldest"), FeedFeature.Option(7, "Most cheered"))))
        // With no sort picked, the newest post, "Latest tip", comes first.
        await { order().firstOrNull() == "Latest tip" }
        tap("FILTERS")
        await { FragmentNavigator.currentFragment is FeedQueryFragment && "Most cheered" in texts(activity.window.decorView) }
        tap("Most cheered")
        FragmentNavigator.handleBackPressed()
        // After "Most cheered", the cheered "First tip" leads, followed by "Latest tip".
        await { FragmentNavigator.currentFragment is MainContainerFragment && order().take(2) == listOf("First tip", "Latest tip") }
        tap("FILTERS")
        await { FragmentNavigator.currentFragment is FeedQueryFragment && "Articles" in texts(activity.window.decorView) }
        tap("Articles")
        FragmentNavigator.handleBackPressed()
        // The "Articles" filter leaves only "Essay", so the tips drop out.
        await { FragmentNavigator.currentFragment is MainContainerFragment && order() == listOf("Essay") }
    }
}
