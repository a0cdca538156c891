/*
 * Shows who is in a livestream as a list of names that grows one attendee page at a time and
 * follows the live space's presence events. The names live on the live space's shared participant
 * presence object, which the adapter reads on every call. Each fetched page is appended there, and
 * an event tells subscribers which range was added. Search input also goes through that object and
 * the event bus rather than to the adapter directly.
 */
package com.syrino.android.features.live.views.fragments

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.live.api.LiveSpacePresenceItemsAddedEvent
import com.syrino.android.features.live.api.LiveSpacePresenceSearchTermUpdatedEvent
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.members.screens.fetchMemberPages
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.LegacyEditModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import live.broadcast.LiveBroadcastProvider
import live.broadcast.ParticipantsPresenceHandler

/**
 * Who is in the livestream (argument "live_broadcast"), searchable by name. The list follows the
 * presence events of the live space while the screen is shown.
 */
class LiveSpaceParticipantsFragment : FullComponentFragment() {
    val headerComponent = TitleComponent(TitleModel.createFor(this))
    val searchComponent = SearchBarComponent(SearchBarModel())
    /**
     * Resolved on first use, in onSetupComponents, rather than at construction, so it runs after
     * create has attached the arguments.
     */
    private val broadcast by lazy(LiveBroadcastProvider(this))
    /**
     * Read through the broadcast on each access, so no separate copy of the live space is kept
     * here.
     */
    val space: LiveSpace
        get() = broadcast.liveSpace
    /**
     * Null until onSetupComponents builds it.
     */
    var adapter: RecyclerView.Adapter<*>? = null

    fun viewModel() = broadcast

    override fun onSetupComponents() {
        addHeaderComponent(ViewComponent(TextView(requireContext()).apply {
            setText(R.string.live_participants)
            setTextAppearance(R.style.TextStyleTitleMedium)
        }).withHorizontalMarginsRes(R.dimen.ready_to_go_horizontal_margins))
        // The search term is stored on the shared presence object, and subscribers learn of it
        // through the event; nothing here refilters or redraws the list.
        addHeaderComponent(LegacyEditComponent(LegacyEditModel().setClearButton()).setTextChangeHandler { term ->
            space.participantPresence.searchTerm = term
            eventBus.send(LiveSpacePresenceSearchTermUpdatedEvent, lifecycleScope)
        })

        // Captured once; the adapter holds no list of its own, so its count and rows always
        // reflect the presence object's current contents.
        val presence = space.participantPresence
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = presence.count

            // Each row is a bare TextView made in code, with no layout inflated.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = presence.getItem(position).name
            }
        }
        // Pull-to-refresh is off; rows arrive only through the page fetches below.
        addBodyComponent(RecyclerComponent(RecyclerModel().setAdapter(adapter).setLayoutManager(LinearLayoutManager(requireContext())).setSwipeToRefreshEnabled(false)))

        val handler = ParticipantsPresenceHandler(this)
        // Every event from the bus is passed to the handler, collected in the fragment's lifecycle
        // scope. The collection is started before the first page is requested.
        lifecycleScope.launch { eventBus.subscribe().collect { handler(it) } }
        fetchMemberPages({ page, show -> NetworkPresenter.getLiveSpaceAttendees(this, space.id, page, PAGE_SIZE, show, MNConsumer { DialogUtil.showError(it) }) }) { people, _ ->
            val start = presence.count
            presence.addAll(people.map { Avatar.createForPerson(it) })
            eventBus.send(LiveSpacePresenceItemsAddedEvent(start, presence.count - start), lifecycleScope)
        }
    }

    companion object {
        /**
         * Attendees requested per page.
         */
        private const val PAGE_SIZE = 100

        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): MBFragment = LiveSpaceParticipantsFragment().withArguments("live_broadcast" to liveBroadcast)
    }
}
