/*
 * Tests the component framework's lists, search bar and text component without the shared
 * signed-in base. It starts its own ApiServer with one member and 100 segments, signs in, and
 * shows a test screen. SegmentPages is the pageable model that both list screens use: its load
 * strategy works out the next page from how many items it holds and logs every request in fetched,
 * which the tests compare against. settle steps the main looper and lays out Compose by hand, and
 * the search test reads the Compose semantics tree found by findComposeRoot.
 */
package com.syrino.android.ui

import com.syrino.android.resetComposeChoreographer
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.stubs.ApiServer
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.drilldownselection.DefaultItemRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.CustomTextView
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.resume

/** The API's segments, [perPage] a page, narrowed by [searchTerm]; [fetched] logs each page asked for as (term, page). */
class SegmentPages(private val perPage: Int) : SearcheableIndexablePageableModel<SegmentData>
{
    /**
     * A Compose snapshot list, so the picker's Compose UI updates when pages are added.
     */
    override val items = mutableStateListOf<SegmentData>()
    val fetched = mutableListOf<Pair<String, Int>>()
    override var searchTerm = ""
    override val nextPageLoadStrategy = PageLoadStrategy {
        // Pages start at 1 and follow from the items held: with perPage 40 and 40 items, the next
        // page is 2. A failed page adds nothing, so the same number would come up again.
        val page = items.size / perPage + 1
        // Logged before the request, so failed pages are counted too.
        fetched += searchTerm to page
        // Turns the callback API into the suspend strategy; whichever callback fires resumes it.
        suspendCancellableCoroutine { done ->
            NetworkPresenter.getSegments(null, page, perPage, searchTerm, MNConsumer {
                items += it.items
                // Success reports how many items arrived and whether more remain, judged by
                // totalCountAfter being above zero.
                done.resume(PageLoadResult.Success(it.items.size, it.totalCountAfter > 0))
            }, MNConsumer { done.resume(PageLoadResult.Error(it)) })
        }
    }
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val count get() = items.size
    override fun getItem(index: Int) = items[index]
    override fun getItemPosition(item: SegmentData) = items.indexOf(item)
    override fun iterator() = items.iterator()
    override fun getItemId(item: SegmentData) = item.id.toString()
    override fun clear()
    {
        items.clear()
        // Also resets the load strategy, so the next load starts again from page 1 with the
        // current term.
        nextPageLoadStrategy.clear()
    }
}

/** A list of segments, one text row each. */
class SegmentListScreen : FullComponentFragment()
{
    /**
     * 40 a page is more rows than the screen shows, so the first page alone fills the view.
     */
    val pages = SegmentPages(40)
    val list = RecyclerComponent(RecyclerModel().setMatchParentHeight())

    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        // The adapter loads pages in the screen's lifecycle scope.
        val adapter = ComponentAdapter.create(lifecycleScope, pages, requireContext())
        adapter.registerComponentBinder(object : ComponentBinder<SegmentData>
        {
            override fun createComponent() = TextComponent(TextModel())
            // The one binder takes every segment.
            override fun canBind(data: SegmentData) = true
            override fun populateComponent(component: BaseComponent<*, *>, data: SegmentData)
            {
                (component as TextComponent).model.setText(MNString.fromString(data.title))
            }
        })
        list.model.setAdapter(adapter)
        addBodyComponent(list)
    }
}

/** The segment picker: a search bar over the segments. */
class SegmentPickerScreen : FullComponentFragment()
{
    val pages = SegmentPages(40)
    /**
     * The picker searches the same paging model, so its searches show up in pages.fetched.
     */
    val model = DrilldownSelectionModel(SearchModel(), pageableModel = pages)

    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        addBodyComponent(ViewComponent(ComposeView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            setContent {
                MNTheme {
                    DrilldownSelectionComponent(model, { item, key, selected ->
                        DefaultItemRenderer(item, MNString.fromString(item.title), key, model, selected) {}
                    })
                }
            }
        }))
    }
}

class TextScreen : FullComponentFragment()
{
    /**
     * Built from the clear_input string resource, which the test expects to read "Clear search".
     */
    val plain = TextComponent(TextModel().setText(R.string.clear_input))
    /**
     * The HTML holds a single link, which the test taps with and without a listener.
     */
    val html = TextComponent(TextModel().setTextAsHtml(MNString.fromString("Read <a href=\"http://127.0.0.1/terms\">the terms</a>")))

    override fun onSetupComponents() = addBodyComponent(plain, html)
}

/** The component framework's lists, search bar and text, in screens shown over the main container. */
@RunWith(RobolectricTestRunner::class)
class ComponentFrameworkTest
{
    // Each test gets its own server, started in start and stopped in stop.
    private val server = ApiServer()

    @Before
    fun start()
    {
        resetComposeChoreographer()
        server.registerMember(MemberData(1, "Ada", "Lovelace"), "ada@example.com", "secret")
        // 100 segments with ids 1 to 100, titled Segment 1 to Segment 100.
        server.addSegments(*Array(100) { SegmentData(it + 1L, "Segment ${it + 1}") })
        // Points the app's network layer at this server, so every request in the test goes there.
        NetworkPresenter.baseUrl = server.start()
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper in steps (spinners animate forever) until [done], or [millis] pass. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun settle(millis: Long = 10_000, done: () -> Boolean = { false })
    {
        // Wall-clock deadline: with done left at its default of false, settle(200) simply runs
        // steps for about 200 ms.
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline)
        {
            // Fixed 20 ms steps instead of running the looper dry, since a spinner keeps posting
            // frames forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Compose lays out changes when it draws, which Robolectric does not do.
            composeRoot?.measureAndLayoutForTest()
            // A real sleep gives work on other threads, such as the server's replies, time to
            // arrive between steps.
            Thread.sleep(5)
        }
    }

    private var composeRoot: ViewRootForTest? = null

    /** Starts the app, signs in and shows [screen] the way screens are shown. */
    private fun <S : FullComponentFragment> showing(screen: S, test: (S) -> Unit)
    {
        // The session starts with user 1 in network 1 before the activity is built.
        CurrentSession.start(User(1), Network(1, "Chess Club"))
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            var signedIn = false
            // Sign-in errors are ignored; settle waits up to its 10 second default for success.
            NetworkPresenter.signIn(null, "ada@example.com", "secret", MNConsumer { signedIn = true }, MNConsumer { })
            settle { signedIn }
            screen.show()
            // A short settle lets the screen's first load start before the test body runs.
            settle(200)
            test(screen)
        }
    }

    private fun RecyclerView.rowText(position: Int): String =
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CustomTextView>(R.id.body_textview)!!.text.toString()

    @Test
    fun componentAdapterBindsTheFirstPageAndAsksForEachNextPageOnce() = showing(SegmentListScreen()) { screen ->
        val recycler = screen.list.recycler
        // The first page is in once 40 items are held.
        settle { screen.pages.count == 40 }
        settle(300)
        // settle(300) first lets the rows bind before the first row's text is read.
        assertEquals("Segment 1", recycler.rowText(0))
        // The rows on screen end well before the page does: nothing more is asked for.
        assertEquals(listOf("" to 1), screen.pages.fetched)

        // Nearing the end of the page asks for the next one.
        recycler.scrollToPosition(39)
        settle { screen.pages.count == 80 }
        settle(300)
        assertEquals("Segment 40", recycler.rowText(39))
        assertEquals(listOf("" to 1, "" to 2), screen.pages.fetched)

        // Page 3 fails; rebinding the rows at the end does not ask for the same page again.
        server.stop()
        // With the server stopped, the request for page 3 fails.
        recycler.scrollToPosition(79)
        settle { screen.pages.fetched.size == 3 }
        settle(500)
        // Rebinding every row runs the end-of-list checks again; fetched must still hold only one
        // request for page 3.
        recycler.adapter!!.notifyDataSetChanged()
        settle(500)
        assertEquals(listOf("" to 1, "" to 2, "" to 3), screen.pages.fetched)
        // The failure added nothing, so the count stays at 80.
        assertEquals(80, screen.pages.count)
    }

    /** The semantics nodes of [composeRoot], outermost first. */
    private fun nodes(): List<SemanticsNode>
    {
        // Pre-order walk: each node comes before its children.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // The unmerged tree keeps each text and description on its own node.
        return all(composeRoot!!.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts() = nodes().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }

    private fun described(description: String) =
        nodes().filter { description in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }

    @Test
    fun searchBarDebouncesTheSearchAndClearsIt() = showing(SegmentPickerScreen()) { screen ->
        composeRoot = screen.requireView().findComposeRoot()
        settle { "Segment 1" in texts() }
        // Types by calling the SetText action of the first node that has one, the search field.
        val type = { text: String -> nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) }

        type("Seg")
        // 100 ms is too short for the debounce, so "Seg" is replaced before it is ever searched.
        settle(100)
        type("Segment 7")
        settle { texts().contains("Segment 70") }
        // Only the term that stood still for the debounce was searched.
        assertEquals(listOf("" to 1, "Segment 7" to 1), screen.pages.fetched)
        // Results come in title order, Segment 7 then 70 and 71.
        assertEquals(listOf("Segment 7", "Segment 70", "Segment 71"), texts().filter { it.startsWith("Segment") }.take(3))

        val clear = RuntimeEnvironment.getApplication().getString(R.string.clear_input)
        var button = described(clear).single()
        // The description sits on the clear icon, while the click action may be on an ancestor, so
        // the walk climbs until it finds one.
        while (SemanticsActions.OnClick !in button.config) button = button.parent!!
        button.config[SemanticsActions.OnClick].action!!()
        settle(100)
        assertEquals("", screen.model.searchModel.textFieldState.text.toString())
        // Once the field is empty, the clear button goes.
        assertTrue(described(clear).isEmpty())
        settle { "Segment 1" in texts() }
        // Clearing searches the empty term from page 1 again.
        assertEquals("" to 1, screen.pages.fetched.last())
    }

    // Depth-first search that returns the first view that is a Compose test root, or null.
    private fun View.findComposeRoot(): ViewRootForTest? = when (this)
    {
        is ViewRootForTest -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findComposeRoot() }
        else -> null
    }

    @Test
    fun textComponentShowsItsStringAndHandsLinkTapsToItsListener() = showing(TextScreen()) { screen ->
        val plain = screen.plain.rootView.findViewById<CustomTextView>(R.id.body_textview)!!
        assertEquals("Clear search", plain.text.toString())

        val html = screen.html.rootView.findViewById<CustomTextView>(R.id.body_textview)!!
        assertEquals("Read the terms", html.text.toString())
        // single() fails unless the HTML gave exactly one link span.
        val link = (html.text as Spanned).getSpans(0, html.text.length, ClickableSpan::class.java).single()
        // Without a listener a tap is dropped: no browser opens.
        link.onClick(html)
        // With no listener set, the tap starts no activity.
        assertNull(shadowOf(screen.requireActivity()).nextStartedActivity)

        val tapped = mutableListOf<LinkInfo>()
        screen.html.setOnLinkClickedListener(MNBiConsumer { _, info -> tapped += info })
        link.onClick(html)
        // The listener receives the link's href.
        assertEquals(listOf(LinkInfo("http://127.0.0.1/terms")), tapped)
    }
}
