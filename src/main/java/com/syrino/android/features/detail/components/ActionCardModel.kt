package com.syrino.android.features.detail.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [ActionCardComponent]: a [title] and the label of its one action. A tap on the
 * action goes to the click handler unless the card is busy (its work still running).
 */
class ActionCardModel : BaseComponentModel<ActionCardModel>()
{
    var title: MNString = MNString.EMPTY

    var actionText: MNString = MNString.EMPTY
}
