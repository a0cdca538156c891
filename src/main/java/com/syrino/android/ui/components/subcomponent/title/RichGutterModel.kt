package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

/**
 * A free title slot whose text its owner changes as its content changes (the web view's page
 * title, next to the back button).
 */
class RichGutterModel : BaseGutterModel<RichGutterModel>() {

    var title: MNString = MNString.EMPTY
        set(value) {
            field = value
            markDirty()
        }
}
