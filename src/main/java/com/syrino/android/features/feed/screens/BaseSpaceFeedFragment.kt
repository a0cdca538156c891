package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.components.DividerComponent

/** A space's feed: under a band in the space's header colour, themed by [primarySpaceContext]. */
abstract class BaseSpaceFeedFragment : BaseFeedFragment()
{
    abstract val primarySpaceContext: Space

    val bannerComponent = DividerComponent.separator(R.dimen.pixel_6dp, MNColor.EMPTY)

    override fun onSetupComponents()
    {
        addHeaderComponent(bannerComponent)
        bannerComponent.model.setColorFromThemeHeader(primarySpaceContext.theme)
        super.onSetupComponents()
    }
}
