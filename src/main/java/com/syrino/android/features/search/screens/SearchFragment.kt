/*
 * The search screen is built from components. The header holds a Compose search field and a sort
 * badge. The body holds a start text, the highlighted hashtags and the results, and whether the
 * model's term is empty decides which of these show. Typed text is debounced into
 * viewModel.search, and the model answers through onResults, which builds titled groups of rows
 * and switches the body parts. The term and sort are saved to the bundle and put back into the
 * model in onCreate when the model comes back with no term.
 */
package com.syrino.android.features.search.screens

import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.components.ShowMembersAction
import app.search.ui.SearchComponentLambda
import app.search.ui.SearchModelFactoryProvider
import app.search.ui.SortDialogConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultEventPageModel
import com.syrino.android.features.search.components.SearchResultPostModel
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel.SearchSort
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.components.BadgeFlowComponent
import com.syrino.android.ui.components.BadgesModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Search in the current space: the search bar and a sort badge on top; below, the space's
 * highlighted hashtags while no term is typed, else what the term found, by type: a member opens
 * the profile, a space the space, a post or an article the post, an event page its space.
 */
class SearchFragment : FullComponentFragment()
{
    /**
     * Lazy, so the first access builds it; ViewModelProvider keyed to this fragment hands the same
     * model to a recreated screen.
     */
    val viewModel by lazy { ViewModelProvider(this, SearchModelFactoryProvider())[SearchFragmentModel::class.java] }

    private val searchModel = SearchModel()
    private val sortModel = BadgesModel()

    override fun canBodyScroll(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Made anew without its model (the activity destroyed, the process kept): the term and sort come from the saved state.
        if (savedInstanceState != null && viewModel.searchTerm.isEmpty())
        {
            // The sort goes in before the term so the restored search runs with it; sortBy's own
            // refresh still sees an empty term and only reports empty results.
            savedInstanceState.getString(SORT_KEY)?.let { viewModel.sortBy(SearchSort.valueOf(it)) }
            // A missing key searches for "", which reports empty results; search trims the term it
            // keeps.
            viewModel.search(savedInstanceState.getString(TERM_KEY).orEmpty())
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        // The term saved is the trimmed one, so after a restore the field shows it trimmed.
        outState.putString(TERM_KEY, viewModel.searchTerm)
        // Stored by enum name, which SearchSort.valueOf reads back in onCreate.
        outState.putString(SORT_KEY, viewModel.currentSearchSortType.name)
    }

    /**
     * Needed for debounce.
     */
    @OptIn(FlowPreview::class)
    override fun onSetupComponents()
    {
        addHeaderComponent(composed { SearchComponent(searchModel, Modifier.padding(16.dp, 8.dp)) })
        // Pairs entries in declaration order: RELEVANCE_DESC with top_sort, DATE_CREATED_DESC with
        // newest_sort, DATE_CREATED_ASC with oldest_sort; zip stops at the shorter list, so an
        // entry with no title is dropped.
        val sorts = SearchSort.entries.zip(listOf(R.string.top_sort, R.string.newest_sort, R.string.oldest_sort))
        // Each action calls sortBy, which updates the badge and then the model.
        val sortActions = ArrayList(sorts.map { (sort, title) -> ActionWithTitle(title, MNAction { sortBy(sort, title) }) })
        // The model outlives a recreated screen (rotation): the field and the badge show its term and sort.
        searchModel.textFieldState.setTextAndPlaceCursorAtEnd(viewModel.searchTerm)
        // Throws if the current sort has no pair in sorts, so entries and titles must stay
        // aligned.
        val sortTitle = sorts.first { it.first == viewModel.currentSearchSortType }.second
        sortModel.setBadges(listOf(BadgeModel.createBasicUnifiedFilter(MNString.fromStringRes(sortTitle))))
            .setOnBadgeClicked(SortDialogConsumer(sortActions, this, viewModel, SearchSort.RELEVANCE_DESC, SearchSort.DATE_CREATED_DESC, SearchSort.DATE_CREATED_ASC))
        addHeaderComponent(BadgeFlowComponent(sortModel))

        val start = SearchComponentLambda(this, 0)()
        val hashtags = SearchComponentLambda(this, 2)()
        val results = SearchComponentLambda(this, 1)() as SearchResultSegmentComponent
        // Starts hidden; onResults switches it on once a term is searched.
        results.model.gone()
        addBodyComponent(start, hashtags, results)

        // Only PostCards are kept. Articles and events are split from plain posts, so each card
        // lands in one group, and groups with no rows are dropped. With an empty term the start
        // text and hashtags show and the results are hidden; otherwise it is the reverse. An empty
        // term reports at once, from refresh itself.
        viewModel.onResults = { found ->
            val cards = found.posts.map(FeedCard::create).filterIsInstance<PostCard>()
            results.model.groups = listOf(
                resolveString(R.string.search_members) to found.members.map { it.fullName to { ProfileFragment.createForUser(it.id).show() } },
                resolveString(R.string.search_spaces) to found.spaces.map { it.name to { sendNavigationCommand(NavigateToSpace(it.id, sourcePage = "search")) } },
                Network.current().segmentSiloName.get(this) to found.segments.map { it.title to ShowMembersAction(Segment(it)) },
                resolveString(R.string.search_posts) to cards.filter { it !is ArticleCard && it !is EventCard }.map { SearchResultSimplePostComponent(SearchResultPostModel(it)) },
                resolveString(R.string.search_articles) to cards.filterIsInstance<ArticleCard>().map { SearchResultSpacePageComponent(SearchResultPostModel(it)) },
                // An event's page opens on the space it belongs to.
                resolveString(R.string.search_events) to cards.filterIsInstance<EventCard>().map { SearchResultEventPageComponent(SearchResultEventPageModel(it.owningSpaceId, it.event.title)) },
            ).filter { it.second.isNotEmpty() }
            val idle = viewModel.searchTerm.isEmpty()
            start.model.toggleGone(!idle)
            hashtags.model.toggleGone(!idle)
            results.model.toggleGone(idle)
        }
        // The term is searched once typing has paused.
        lifecycleScope.launch {
            // snapshotFlow emits the current text first, so a restored term is searched once more.
            // Typing "cat" quickly sends only "cat", 500 ms after the last key.
            snapshotFlow { searchModel.textFieldState.text.toString() }.debounce(SEARCH_DELAY_MS).collect { viewModel.search(it) }
        }
    }

    private fun sortBy(sort: SearchSort, title: Int)
    {
        // The badge takes the chosen sort's title before the model searches again.
        sortModel.setBadges(listOf(BadgeModel.createBasicUnifiedFilter(MNString.fromStringRes(title)))).markDirty()
        viewModel.sortBy(sort)
    }

    /**
     * Wraps Compose content, inside the app theme, in a ComposeView so it can sit among the
     * view-based components.
     */
    private fun composed(content: @androidx.compose.runtime.Composable () -> Unit) =
        ViewComponent(ComposeView(requireContext()).apply { setContent { MNTheme { content() } } })

    /**
     * The grey text shown above the hashtags while no term is typed.
     */
    fun createStartSearchComponent(): BaseComponent<*, *> = TextComponent.create(R.string.search_highlighted_hashtags, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)

    fun createSearchResultsComponent(): BaseComponent<*, *> = SearchResultSegmentComponent()

    /** The highlighted hashtags, a page at a time; a tap searches for the tag. */
    fun createHashtagSearchSuggestionsComponent(): BaseComponent<*, *> = composed {
        // Its items are a snapshot state list, so the list below grows as each page arrives.
        val hashtags = viewModel.hashtags
        // A tap puts "#tag" in the field, which reaches the search through the same debounced flow
        // as typing.
        VerticalGalteTroComponent(GalteTroModel(hashtags), body = {
            items(hashtags.items, key = { it }) { tag ->
                Text("#$tag", Modifier.fillMaxWidth().clickable { searchModel.textFieldState.setTextAndPlaceCursorAtEnd("#$tag") }.padding(16.dp, 8.dp))
            }
        })
    }

    companion object
    {
        // The typing pause, in milliseconds, before a search runs.
        private const val SEARCH_DELAY_MS = 500L
        // The bundle keys for the term and the sort; onCreate and onSaveInstanceState must use the
        // same ones.
        private const val TERM_KEY = "search_term"
        private const val SORT_KEY = "search_sort"
    }
}
