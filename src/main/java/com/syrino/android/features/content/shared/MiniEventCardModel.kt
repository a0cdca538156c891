/*
 * Holds the event a MiniEventCardComponent shows; setEvent replaces it and marks the model dirty,
 * returning markDirty's result for chaining.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.data.models.Event
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [MiniEventCardComponent]: the event shown. */
class MiniEventCardModel(event: Event) : BaseComponentModel<MiniEventCardModel>()
{
    var event: Event = event
        private set

    fun setEvent(event: Event): MiniEventCardModel
    {
        this.event = event
        return markDirty()
    }
}
