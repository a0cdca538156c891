package com.syrino.android.features.detail.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpaceHorizontalListView
import detail.callbacks.CheerBarClick
import detail.callbacks.CheerBarRunner
import detail.callbacks.CheerPersonClick
import detail.callbacks.FeedCheerClick
import java.io.Serializable

/** The cheers of a post, loaded a page at a time, oldest first. */
class CheerList(private val card: () -> PostCard) : Serializable
{
    val items = ArrayList<CheerData>()
    var hasMore = true
        private set
    /** How many cheers the post has, loaded or not. */
    var totalCount = 0
        private set
    private var nextPage = 1
    // A reload (a new post on a reused card, too) leaves the answers asked for before it unheard.
    private var generation = 0
    private var loadedPostId = 0L

    fun firstOrElse(other: CheerData): CheerData = items.firstOrNull() ?: other

    /** Loads the next page; [onSuccess] gets how many cheers are still to be fetched after it. */
    fun fetchNext(handler: Any?, onSuccess: MNConsumer<in Int>, onError: MNConsumer<in CommandError>)
    {
        val asked = generation
        NetworkPresenter.getCheers(handler, card().postId, nextPage, PAGE_SIZE, { page ->
            if (asked != generation) return@getCheers
            // The first page replaces the cheers held, which stay shown until it is in.
            if (nextPage == 1) items.clear()
            nextPage++
            hasMore = page.totalCountAfter > 0
            totalCount = page.totalCount
            items.addAll(page.items)
            onSuccess.accept(page.totalCountAfter)
        }, { if (asked == generation) onError.accept(it) })
    }

    /** Loads the first page again; [onDone] runs when the answer (or an error) is in. */
    fun reload(handler: Any?, onDone: MNAction)
    {
        generation++
        nextPage = 1
        // Another post's cheers (the card was reused) are not this one's.
        if (card().postId != loadedPostId) { loadedPostId = card().postId; items.clear(); totalCount = 0; hasMore = true }
        fetchNext(handler, { onDone.run() }, { onDone.run() })
    }

    companion object
    {
        const val PAGE_SIZE = 10
    }
}

class LegacyCheerBarModel : BaseComponentModel<LegacyCheerBarModel>()
{
    var card: PostCard = QuickPostCard()

    val loadedCheers = CheerList { card }

    /** The pager positions of the first and last loaded cheer (position 0 collapses the bar). */
    val firstLoadedCheer: Int
        get() = 1

    val lastLoadedCheer: Int
        get() = loadedCheers.items.size

    val loadedCheerCount: Int
        get() = loadedCheers.items.size

    fun hasCurrentUserCheered(): Boolean = card.hasCurrentUserCheered
}

/**
 * A post's cheers: collapsed, the cheer button, the first cheerers and the count; expanded, a
 * pager of all cheerers with the centred one's name, paging on as it reaches the end. A cheerer
 * opens their profile.
 */
class LegacyCheerBarComponent(model: LegacyCheerBarModel) : BaseComponent<LegacyCheerBarComponent, LegacyCheerBarModel>(model)
{
    @JvmField var isLoading = false
    @JvmField var isExpanded = false
    @JvmField var cheerAdapter: FeedCheerAdapter? = null
    /** Whether the member had cheered when the bar last loaded its cheers (null: not loaded yet). */
    var loadedCheered: Boolean? = null
        private set

    lateinit var collapsedView: LinearLayout
    lateinit var expandedView: LinearLayout
    lateinit var nameText: TextView
    lateinit var cheerPager: SpaceHorizontalListView
    private lateinit var cheerButton: TextView
    private lateinit var faces: LinearLayout
    private lateinit var countText: TextView

    fun cheerModel(): LegacyCheerBarModel = model

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        cheerButton = TextView(context).apply { setOnClickListener { cheerModel().card.toggleCheer(this@LegacyCheerBarComponent, CheerBarRunner(this@LegacyCheerBarComponent, 0)) } }
        faces = LinearLayout(context)
        countText = TextView(context).apply { setOnClickListener(CheerBarClick(this@LegacyCheerBarComponent, 0)) }
        collapsedView = LinearLayout(context).apply { listOf(cheerButton, faces, countText).forEach { addView(it) } }
        nameText = TextView(context)
        cheerPager = SpaceHorizontalListView(context)
        expandedView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            addView(nameText)
            addView(cheerPager)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(collapsedView)
            addView(expandedView)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        cheerButton.setText(if (model.hasCurrentUserCheered()) R.string.cheered else R.string.cheer)
        faces.removeAllViews()
        model.loadedCheers.items.take(3).forEachIndexed { index, cheer ->
            faces.addView(TextView(viewContext).apply {
                text = cheer.userFirstName
                setOnClickListener(CheerPersonClick(this@LegacyCheerBarComponent, cheer.user, index))
            })
        }
        val count = model.loadedCheers.totalCount
        countText.text = if (count == 0) "" else viewContext.resources.getQuantityString(R.plurals.cheers_count, count, count)
    }

    fun populateView() = onPopulateView()

    /** Loads the post's cheers again, then shows them. */
    fun refresh()
    {
        isLoading = true
        loadedCheered = model.hasCurrentUserCheered()
        model.loadedCheers.reload(this, CheerBarRunner(this, 1))
    }

    /** The pager's items: one to collapse, the loaded cheers, and one to load more while there are more. */
    inner class FeedCheerAdapter : BaseAdapter()
    {
        /** What a cheer's view in the pager holds (its tag). */
        inner class CheerBarHolder(val cheer: CheerData)

        val component: LegacyCheerBarComponent
            get() = this@LegacyCheerBarComponent

        private val cheers: List<CheerData>
            get() = model.loadedCheers.items

        // The pager settles on loaded cheers only (set when it opened): a page that came in
        // widens that range, so a swipe goes on past the first page's cheerers.
        override fun notifyDataSetChanged()
        {
            cheerPager.setStartAndEnd(model.firstLoadedCheer, model.lastLoadedCheer)
            super.notifyDataSetChanged()
        }

        override fun getCount(): Int = cheers.size + if (model.loadedCheers.hasMore) 2 else 1

        override fun getItem(position: Int): Any? = cheers.getOrNull(position - 1)

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            val cheer = cheers.getOrNull(position - 1)
            return TextView(parent.context).apply {
                when
                {
                    position == 0 -> { setText(R.string.done); setOnClickListener(FeedCheerClick(this@FeedCheerAdapter, 0)) }
                    cheer == null -> { setText(R.string.more); setOnClickListener(FeedCheerClick(this@FeedCheerAdapter, 1)) }
                    else -> {
                        text = cheer.user.fullName
                        tag = CheerBarHolder(cheer)
                        setOnClickListener(CheerPersonClick(this@LegacyCheerBarComponent, cheer.user, 3))
                    }
                }
            }
        }
    }

    companion object
    {
        @JvmStatic
        fun showPerson(person: PersonThinData) = ProfileFragment.createForUser(person.id).show()
    }
}
