package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.recycler.MNRecyclerView

/**
 * A member's events, a page at a time; the own list's more menu syncs them to the calendar. Made
 * for a space, it lists the space's upcoming or past events instead, as a tab of its events screen.
 */
class MemberEventsListFragment : MBFragment()
{
    lateinit var member: Person
    /** The space whose events are listed, or null for the member's. */
    val space: Space?
        get() = getArgumentSafe<Space?>(SPACE, null)
    /** Whether the space's past events are listed rather than those to come. */
    val past: Boolean
        get() = getArgumentSafe(PAST, false)
    lateinit var adapter: MemberEventsAdapter
    lateinit var mEmptyListText: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        member = getArgumentSafe(MEMBER, Person())
        val view = inflater.inflate(R.layout.member_events_list_fragment, container, false)
        val title = TitleModel.createFor(this).setTitle(R.string.member_events)
        // The sync links are the signed-in member's own.
        if (member.isCurrentUser) title.setPrimaryRightIcon(R.drawable.more_24, MNConsumer { ActionHandler(this, 1).invoke(it) })
        // A space's list sits under its events screen's title.
        if (space == null) TitleComponent(title.markDirty()).attachToFragment(this, view.findViewById(R.id.top_bar_layout))
        mEmptyListText = view.findViewById(R.id.empty_list_text)
        adapter = MemberEventsAdapter(this)
        view.findViewById<MNRecyclerView>(R.id.events_list).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
        return view
    }

    companion object
    {
        private const val MEMBER = "member"
        private const val SPACE = "space"
        private const val PAST = "past"

        @JvmStatic
        fun create(profile: Person) = MemberEventsListFragment().apply { withArguments(MEMBER to profile) }

        @JvmStatic
        fun create(space: Space, past: Boolean) = MemberEventsListFragment().apply { withArguments(SPACE to space, PAST to past) }
    }
}
