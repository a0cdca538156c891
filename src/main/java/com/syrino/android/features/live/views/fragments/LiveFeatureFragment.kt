package com.syrino.android.features.live.views.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * A space's live feature (argument "space"), its live tab: the card of each of the space's live
 * spaces on air, whose tap opens its room, and for a host of the space, Go Live, which sets a
 * livestream up on the ready-to-go screen; once it is on air, its room takes that screen's place.
 */
class LiveFeatureFragment : FullComponentFragment() {
    private val space by lazy { getArgumentSafe<Space>("space", FlexSpace.EMPTY) }

    override fun onSetupComponents() {
        NetworkPresenter.getSpaceHosts(this, space.id, { hosts ->
            if (hosts.items.any { it.id == User.current().id }) addBodyComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.go_live).setOnClickHandler {
                val broadcast = LiveBroadcast(space)
                ReadyToGoCreatorFragment.create(broadcast, MNAction { FragmentNavigator.handleBackPressed() }, MNConsumer { meeting ->
                    FragmentNavigator.showFragment(LiveBroadcastFragment.create(broadcast, meeting), popCount = 1)
                }, MNConsumer { DialogUtil.showError(it) }).show()
            }))
        }, DialogUtil::showError)
        NetworkPresenter.getSpaceLiveSpaces(this, space.id, { onAir ->
            onAir.items.forEach { addBodyComponent(GlobalLiveItemComponent(GlobalLiveItemModel(it))) }
        }, DialogUtil::showError)
    }

    companion object {
        @JvmStatic
        fun create(space: Space): MBFragment = LiveFeatureFragment().withArguments("space" to space)
    }
}
