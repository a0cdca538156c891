package com.syrino.android.features.live.views.fragments

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSelectableAttendees
import com.syrino.android.ui.components.MemberListItemModel
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import live.broadcast.InviteSpeakerAttendeesSource
import live.broadcast.InviteSpeakerBroadcastSource
import live.broadcast.InviteSpeakerConsumer

/** The host picks members watching the livestream (argument "broadcast") and invites them to speak. */
class InviteSpeakerFragment : FullComponentFragment() {
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))
    val headerComponent get() = primaryTitle
    val searchComponent = SearchBarComponent(SearchBarModel())
    /**
     * Kept as a Lazy so the broadcast is built on the first value read; space reads through it
     * each time.
     */
    val liveBroadcastModel: Lazy<LiveBroadcast> = lazy(InviteSpeakerBroadcastSource(this))
    /**
     * Not cached: it follows whatever liveSpace the broadcast holds at the moment of reading.
     */
    val space: LiveSpace
        get() = liveBroadcastModel.value.liveSpace
    /**
     * Built on first use, which happens when onSetupComponents creates the adapter.
     */
    val attendees by lazy(InviteSpeakerAttendeesSource(this))
    val members = Members()
    /**
     * Reading it before onSetupComponents throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerComponent: RecyclerComponent
    /**
     * Null before setup; pick calls it with ?. for that reason.
     */
    var adapter: ComponentAdapter<LiveSelectableAttendees.Attendee>? = null

    /** The members picked so far, at most [MAX_SPEAKERS]. */
    class Members : Iterable<PersonThinData> {
        /**
         * Keeps picking order; remove drops the first equal entry.
         */
        val memberList = ArrayList<PersonThinData>()

        /**
         * Uses >=, so four picks is not full and the fifth makes it full.
         */
        fun isFull() = memberList.size >= MAX_SPEAKERS

        override fun iterator() = memberList.iterator()
    }

    fun memberViewModel() = members

    /** The live room's members narrowed by name, as the search bar sets it. */
    fun searchViewModel() = space.participantPresence

    override fun onSetupComponents() {
        primaryTitle.model.updateTitle(R.string.live_invite_speakers).setPrimaryRightButton(R.string.live_invite, MNConsumer { InviteSpeakerConsumer(this, 0).accept(it) })
        primaryTitle.attachToFragment(this)

        adapter = ComponentAdapter(lifecycleScope, attendees, requireContext()).apply {
            setPostFetchEventHandlers(MNConsumer { InviteSpeakerConsumer(this@InviteSpeakerFragment, 1).accept(it) }, DialogUtil::showError)
            registerComponentBinder(object : ComponentBinder<LiveSelectableAttendees.Attendee> {
                // One placeholder person per created row; populateComponent overwrites it on each
                // bind because views are recycled.
                override fun createComponent() = SelectableMemberListItemComponent(MemberListItemModel(Person()))

                // This binder takes every attendee, so it is the only binder the list needs.
                override fun canBind(data: LiveSelectableAttendees.Attendee) = true

                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSelectableAttendees.Attendee) {
                    val row = component.model as MemberListItemModel
                    // Copies the attendee's stored state into the recycled view's model so picks
                    // and disabled rows survive scrolling.
                    row.setPerson(data.row.person).setSelected(data.row.isSelected).setSelectionEnabled(data.row.isSelectionEnabled)
                    // Re-registered on every bind, capturing the current data, so a recycled row
                    // reports the attendee it now shows.
                    row.setOnSelectionChanged { pick(data, it.isSelected) }
                }
            })
        }
        recyclerComponent = RecyclerComponent(RecyclerModel().setAdapter(adapter).setLayoutManager(LinearLayoutManager(requireContext())).setSwipeToRefreshEnabled(false))
        addBodyComponent(recyclerComponent)
    }

    /**
     * Worked case: with 4 picked, a fifth pick fills the list and every unpicked row is disabled.
     * Unpicking one then re-enables all rows, and the list is no longer full, so nothing is
     * disabled again.
     */
    private fun pick(attendee: LiveSelectableAttendees.Attendee, selected: Boolean) {
        attendee.row.setSelected(selected)
        if (selected) members.memberList += attendee.person else members.memberList.remove(attendee.person)
        // Re-enables every row first so that dropping below the limit unlocks the others;
        // attendees iterates over a copy.
        attendees.forEach { it.row.setSelectionEnabled(true) }
        if (members.isFull()) attendees.disableAllUnselected()
        // A whole-list refresh, since one pick can change the enabled state of many rows.
        adapter?.notifyDataSetChanged()
    }

    companion object {
        const val MAX_SPEAKERS = 5

        /**
         * The broadcast travels as the "broadcast" argument; LiveBroadcast is Serializable.
         */
        @JvmStatic
        fun create(liveBroadcast: LiveBroadcast): MBFragment = InviteSpeakerFragment().withArguments("broadcast" to liveBroadcast)
    }
}
