package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** The network's ambassador levels (for the space of argument "space"); a tap opens a level's detail. */
class AmbassadorFragment : FullComponentFragment()
{
    private val list = ContainerComponent(ContainerModel())

    override fun onSetupComponents()
    {
        addBodyComponent(list)
        refreshList()
    }

    /** Lists the levels again, as the network now has them. */
    fun refreshList()
    {
        list.clearChildren()
        for (level in Network.current().ambassadorLevels)
            list.addChild(TextComponent.create(level.name, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
                model.setOnClickHandler(MNConsumer { LevelDetailFragment.create(getArgumentSafe("space", 0L), level.id).show() })
            })
    }
}
