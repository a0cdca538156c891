package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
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
        val show = MNConsumer<ListData<MemberData>> { list ->
            rows.forEach(::removeBodyComponent)
            rows.clear()
            list.items.forEach { rows += TextComponent.create(it.fullName, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).also { row -> addBodyComponent(row) } }
        }
        val onError = MNConsumer<CommandError> { DialogUtil.showError(it) }
        if (type == MemberListType.HOSTS) NetworkPresenter.getSpaceHosts(this, spaceId, show, onError)
        else NetworkPresenter.getSpaceMembers(this, spaceId, getArgumentSafe("segment", Segment.EMPTY).id, show, onError)
    }

    companion object
    {
        @JvmStatic
        fun create(space: OwnableSpace, segment: Segment): MBFragment = SpaceMembersFragment().withArguments("space" to space.id, "segment" to segment)
    }
}
