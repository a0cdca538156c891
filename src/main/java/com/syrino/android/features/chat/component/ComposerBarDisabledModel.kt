package com.syrino.android.features.chat.component

import androidx.annotation.StringRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the banner shown in place of the composer where chatting is turned off. */
class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>()
{
    @StringRes
    var messageRes: Int = 0
        private set

    fun setMessageRes(@StringRes res: Int) = apply { messageRes = res }.markDirty()
}
