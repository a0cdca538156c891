/*
 * Binds feed items that carry a space to a promo card. canBind admits those items, createComponent
 * makes a card with an empty space, and populateComponent loads the item's space and records
 * invite requests back onto the item.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows a feed item that offers a space (it carries the space) as a promo card. */
class PromoCardBinder : ComponentBinder<FeedCard>
{
    /**
     * Matches on the space alone, whatever kind of card the item is.
     */
    override fun canBind(data: FeedCard): Boolean = data.data.space != null

    /**
     * Starts with an empty space; the item's own space arrives in populateComponent.
     */
    override fun createComponent(): BaseComponent<*, *> = PromoCardComponent(PromoCardModel(FlexSpace.EMPTY))

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        val model = (component as PromoCardComponent).model
        // Replaces the item's data with a copy whose space has a pending invite request, so a
        // later bind of the same item shows it. A null space stays null.
        model.onInviteRequested = { data.data = data.data.copy(space = data.data.space?.copy(hasPendingInviteRequest = true)) }
        // Relies on canBind having admitted only items that carry a space.
        model.setFlexSpace(FlexSpace.loaded(data.data.space!!))
    }
}
