/*
 * Supplies a last-resort feed binder that accepts any card and shows it as a dismissible "unbound"
 * placeholder with the card's class name and id.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Fallback binder that creates an UnimplementedComponent as a visible error placeholder.
 */
fun CatchAllBinder(): ComponentBinder<FeedCard> {
  return object : ComponentBinder<FeedCard> {
    override fun toString(): String = "Feed: Catch All"

    /**
     * Returns true for every card, so this binder never rejects input.
     */
    override fun canBind(data: FeedCard): Boolean = true

    override fun createComponent(): BaseComponent<*, *> =
      UnimplementedComponent(UnimplementedModel())

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard) {
      // The cast assumes the component came from createComponent; any other component type throws
      // ClassCastException.
      val c = component as UnimplementedComponent
      // For example, a card of class PromoCard with id 7 produces "Unbound Card: PromoCard (ID:
      // 7)".
      c.model.message = MNString.fromString("Unbound Card: ${data::class.java.simpleName} (ID: ${data.id})")
      c.model.onDismissClicked = { data.dismiss() }
    }
  }
}
