package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [LinkComponent]: the link's [text], an optional leading icon, and where it goes: the
 * click handler when one is set, else [url]. [isUnderlined] underlines the text, for links inside
 * running text.
 */
class LinkModel : BaseComponentModel<LinkModel>()
{
    var text: MNString = MNString.EMPTY
        private set

    var url: String = ""
        private set

    @DrawableRes
    var iconResId: Int = 0
        private set

    var isUnderlined: Boolean = false
        private set

    fun setText(text: MNString): LinkModel
    {
        this.text = text
        return markDirty()
    }

    fun setUrl(url: String?): LinkModel
    {
        this.url = url.orEmpty()
        return markDirty()
    }

    fun setIconRes(@DrawableRes res: Int): LinkModel
    {
        iconResId = res
        return markDirty()
    }

}
