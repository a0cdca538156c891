package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgesModel

/**
 * A title bar item made of badges (a space's or member's badges); a tap on one badge goes to the
 * badge listener, else to the item's click handler.
 */
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>() {

    /** The badges with their tap listener, as the badge components show them. */
    val badges = BadgesModel()

    fun setBadges(badges: List<BadgeModel>): BadgeGutterModel {
        this.badges.setBadges(badges)
        return markDirty()
    }

    fun setBadge(badge: BadgeModel): BadgeGutterModel = setBadges(listOf(badge))

    fun setOnBadgeClickListener(listener: MNConsumer<BadgeModel>): BadgeGutterModel {
        badges.setOnBadgeClicked(listener)
        return markDirty()
    }
}
