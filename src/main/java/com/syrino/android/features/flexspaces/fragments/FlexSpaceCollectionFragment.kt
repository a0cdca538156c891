package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A collection of flex spaces, listed in [recyclerHost]. */
class FlexSpaceCollectionFragment : FullComponentFragment()
{
    val recyclerHost = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents() = addBodyComponent(recyclerHost)
}
