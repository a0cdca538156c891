package com.syrino.android.features.badges

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.badges.screens.BadgeDetailPopupFragment
import com.syrino.android.features.badges.screens.BadgeListFragment
import com.syrino.android.features.payments.SignedInAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class BadgesTest : SignedInAppTest()
{
    private fun View.composeRoot(): ViewRootForTest? = this as? ViewRootForTest
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

    private fun View.nodes(): List<SemanticsNode>
    {
        val root = composeRoot() ?: return emptyList()
        root.measureAndLayoutForTest()
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun View.composeTexts() = nodes().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }

    @Test
    fun badgeListPagesBy25AndOpensABadge()
    {
        server.addSegments(*Array(30) { SegmentData(it + 1L, "Badge ${it + 1}") })
        server.setMemberBadges(1, 7, *LongArray(30) { it + 1L })
        BadgeListFragment.create(1, 7).show()
        await { (FragmentNavigator.currentFragment as? BadgeListFragment)?.view != null }
        val list = FragmentNavigator.currentFragment!!.requireView()
        await { "Badge 1" in list.composeTexts() }
        // The first page holds 25; the spinner at its end loads the rest.
        val scrollTo = { index: Int -> list.nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(index) }
        scrollTo(25)
        await { "Badge 26" in list.composeTexts() }
        scrollTo(29)
        await { "Badge 30" in list.composeTexts() }
        // The short last page ends the paging: no spinner stays at the end.
        assertTrue(list.nodes().none { SemanticsProperties.ProgressBarRangeInfo in it.config })
        scrollTo(0)
        await { "Badge 2" in list.composeTexts() }

        list.nodes().first { "Badge 2" in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
            .let { it.config[SemanticsActions.OnClick].action!!() }
        await { (FragmentNavigator.currentFragment as? BadgeDetailPopupFragment)?.view != null }
        val detail = FragmentNavigator.currentFragment!!.requireView()
        await { "Badge 2" in detail.composeTexts() }
    }
}
