package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString

/** A text in a title bar: the title itself, or a text button; an icon may follow the text. */
class TextGutterModel : BaseGutterModel<TextGutterModel>() {

    var text: MNString = MNString.EMPTY
        private set

    /** Shown after the text; null for none. */
    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setText(text: MNString): TextGutterModel {
        this.text = text
        return markDirty()
    }

    fun setIconImage(@DrawableRes iconImage: Int?): TextGutterModel {
        this.iconImage = iconImage
        return markDirty()
    }
}
