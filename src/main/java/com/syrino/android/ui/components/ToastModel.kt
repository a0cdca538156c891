package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ToastComponent]: the message, an optional icon, the [style] that colours it, and
 * whether the member may close it ([isDismissible]). Closing hides the toast and tells
 * [onDismissed]; a tap elsewhere on it goes to the click handler, which gets this model.
 */
class ToastModel : BaseComponentModel<ToastModel>()
{
    /** The looks of a toast: its fill and the colour of its text and icons. */
    enum class Style(val backgroundColor: MNColor, val contentColor: MNColor)
    {
        DEFAULT(MNColor.grey_1, MNColor.white),
        NEUTRAL(MNColor.grey_6, MNColor.textPrimaryColor),
        SUCCESS(MNColor.iconSuccessColor, MNColor.white),
        WARNING(MNColor.textCautionColor, MNColor.white),
        ERROR(MNColor.textWarningColor, MNColor.white)
    }

    var text: MNString = MNString.EMPTY
        private set

    @DrawableRes
    var iconResId: Int = 0
        private set

    var style: Style = Style.DEFAULT
        private set

    var isDismissible: Boolean = false
        private set

    var onDismissed: MNConsumer<ToastModel>? = null
        private set

    fun setText(text: MNString): ToastModel
    {
        this.text = text
        return markDirty()
    }

    /** 0 shows no icon. */
    fun setIconRes(@DrawableRes res: Int): ToastModel
    {
        iconResId = res
        return markDirty()
    }

    fun setStyle(style: Style): ToastModel
    {
        this.style = style
        return markDirty()
    }

    /** Offers a close button; [onDismissed] is told after the toast hides. */
    @JvmOverloads
    fun setDismissible(dismissible: Boolean, onDismissed: MNConsumer<ToastModel>? = null): ToastModel
    {
        isDismissible = dismissible
        this.onDismissed = onDismissed
        return markDirty()
    }

    /** Hides the toast, as its close button does, and tells [onDismissed]. */
    fun dismiss()
    {
        gone()
        onDismissed?.accept(this)
    }
}
