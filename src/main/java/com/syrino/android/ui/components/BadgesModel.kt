package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the badge components ([BadgeFlowComponent], [BadgeListComponent],
 * [BadgeWithCountComponent]): the [badges] in their order, their size (1 smallest to 4, see
 * [com.syrino.android.ui.views.BadgeView.setSize]) and what a tap on one badge does
 * ([onBadgeClicked], given that badge; without it taps go to the model's click handler).
 */
class BadgesModel : BaseComponentModel<BadgesModel>()
{
    var badges: List<BadgeModel> = emptyList()
        private set

    var badgeSize: Int = 2
        private set

    var onBadgeClicked: MNConsumer<BadgeModel>? = null
        private set

    fun setBadges(badges: List<BadgeModel?>): BadgesModel
    {
        // Factories such as createAmbassadorBadge answer null for members without that badge.
        this.badges = badges.filterNotNull()
        return markDirty()
    }

    fun setOnBadgeClicked(listener: MNConsumer<BadgeModel>?): BadgesModel
    {
        onBadgeClicked = listener
        return markDirty()
    }
}
