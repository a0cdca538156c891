package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/** The members of a space, of one segment when opened with one, by name. */
class SpaceMembersFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    /** Which of the space's people the screen lists. */
    enum class MemberListType { MEMBERS, HOSTS }

    private val rows = mutableListOf<TextComponent>()

    // The latest list asked for; pages of an earlier one are dropped.
    private var listRequest = 0

    override fun onSetupComponents()
    {
        val segment = getArgumentSafe("segment", Segment.EMPTY)
        primaryTitle.model.updateTitle(segment.name)
        primaryTitle.attachToFragment(this)
        switchToTab(MemberListType.MEMBERS)
    }

    /** Lists the space's people of [type] in place of those shown. */
    fun switchToTab(type: MemberListType)
    {
        val spaceId = getArgumentSafe("space", 0L)
        val onError = MNConsumer<CommandError> { DialogUtil.showError(it) }
        val request = ++listRequest
        fetchMemberPages({ page, show ->
            if (type == MemberListType.HOSTS) NetworkPresenter.getSpaceHosts(this, spaceId, show, onError, page)
            else NetworkPresenter.getSpaceMembers(this, spaceId, getArgumentSafe("segment", Segment.EMPTY).id, show, onError, page)
        }, { request == listRequest }) { members, first ->
            if (first)
            {
                rows.forEach(::removeBodyComponent)
                rows.clear()
            }
            members.forEach { rows += memberRow(it).also { row -> addBodyComponent(row) } }
        }
    }

    companion object
    {
        @JvmStatic
        fun create(space: OwnableSpace, segment: Segment): MBFragment = SpaceMembersFragment().withArguments("space" to space.id, "segment" to segment)
    }
}
