package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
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

    override fun onSetupComponents()
    {
        val segment = getArgumentSafe("segment", Segment.EMPTY)
        primaryTitle.model.updateTitle(segment.name)
        primaryTitle.attachToFragment(this)
        NetworkPresenter.getSpaceMembers(this, getArgumentSafe("space", 0L), segment.id, MNConsumer { list ->
            list.items.forEach { addBodyComponent(TextComponent.create(it.fullName, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)) }
        }, MNConsumer { DialogUtil.showError(it) })
    }

    companion object
    {
        @JvmStatic
        fun create(space: OwnableSpace, segment: Segment): MBFragment = SpaceMembersFragment().withArguments("space" to space.id, "segment" to segment)
    }
}
