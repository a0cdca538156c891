package com.syrino.android.features.media.progress

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A horizontal bar filled to [currentProgress] percent in [progressColor] over [backgroundColor]. */
class ProgressBarModel : BaseComponentModel<ProgressBarModel>() {
    var progressColor: MNColor = MNColor.color_5
    var backgroundColor: MNColor = MNColor.grey_6
    var currentProgress = 0
        set(value) {
            field = value.coerceIn(0, 100)
            markDirty()
        }
}
