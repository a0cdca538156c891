package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [PlaceholderComponent]: the colour of its spinner. */
class PlaceholderModel(spinnerColor: MNColor) : BaseComponentModel<PlaceholderModel>()
{
    var spinnerColor: MNColor = spinnerColor
        private set

}
