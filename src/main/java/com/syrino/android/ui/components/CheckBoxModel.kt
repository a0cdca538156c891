package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [CheckBoxComponent]: a label with a check box (or a radio button, see [setStyle]),
 * whether it is checked, the colours it is drawn in, and an optional tooltip icon at the end of
 * the row. [toggleChecked] tells the check-changed listener of every change; a box in a
 * [CheckboxGroup] lets the group decide what a tap changes.
 */
class CheckBoxModel : BaseComponentModel<CheckBoxModel>()
{
    /** Where the checked box takes its colour from. */
    enum class ColorStyle
    {
        /** The current network's accent colour. */
        NETWORK,

        /** The accent colour of the model's theme (the space the box is shown in). */
        SPACE
    }

    /** The label's colour. */
    enum class TextColorStyle(val color: MNColor)
    {
        GREY_1(MNColor.grey_1),
        PRIMARY_TEXT(MNColor.textPrimaryColor)
    }

    var text: MNString = MNString.EMPTY
        private set

    var isChecked: Boolean = false
        private set

    /** [STYLE_CHECK_BOX] or [STYLE_RADIO]. */
    var style: Int = STYLE_CHECK_BOX
        private set

    var colorStyle: ColorStyle = ColorStyle.NETWORK
        private set

    var textColorStyle: TextColorStyle = TextColorStyle.PRIMARY_TEXT
        private set

    /** The tooltip icon at the end of the row; 0 shows none. */
    @DrawableRes
    var tooltipIconResId: Int = 0
        private set

    var tooltipColor: MNColor = MNColor.iconMutedColor
        private set

    /** The tooltip icon's width and height in dp. */
    var tooltipSize: Int = DEFAULT_TOOLTIP_SIZE
        private set

    /** Hears taps on the tooltip icon, with the icon, which can show the tooltip itself. */
    var tooltipClickListener: MNConsumer<CheckBoxComponent.TooltipIcon>? = null
        private set

    private var onCheckChanged: MNConsumer<Boolean>? = null

    /** The group the box belongs to, which decides what a tap on it changes. */
    internal var group: CheckboxGroup? = null

    fun hasTooltip(): Boolean = tooltipIconResId != 0

    fun setText(@StringRes res: Int): CheckBoxModel = setText(MNString.fromStringRes(res))

    fun setText(text: String?): CheckBoxModel = setText(MNString.fromString(text))

    fun setText(text: MNString): CheckBoxModel
    {
        this.text = text
        return markDirty()
    }

    /**
     * Checks or unchecks the box ([checked]; by default the opposite of now). A change redraws
     * the box and goes to the check-changed listener.
     */
    @JvmOverloads
    fun toggleChecked(checked: Boolean = !isChecked): CheckBoxModel
    {
        if (checked == isChecked) return this
        isChecked = checked
        markDirty()
        onCheckChanged?.accept(checked)
        return this
    }

    /** Hears every change of [isChecked], with the new state; null stops listening. */
    fun setOnCheckChangedListener(listener: MNConsumer<Boolean>?): CheckBoxModel
    {
        onCheckChanged = listener
        return this
    }

    fun setStyle(style: Int): CheckBoxModel
    {
        this.style = style
        return markDirty()
    }

    fun setColorStyle(style: ColorStyle): CheckBoxModel
    {
        colorStyle = style
        return markDirty()
    }

    fun setTextColorStyle(style: TextColorStyle): CheckBoxModel
    {
        textColorStyle = style
        return markDirty()
    }

    fun setTooltip(@DrawableRes iconRes: Int): CheckBoxModel
    {
        tooltipIconResId = iconRes
        return markDirty()
    }

    fun setTooltipColor(color: MNColor): CheckBoxModel
    {
        tooltipColor = color
        return markDirty()
    }

    fun setTooltipSize(sizeDp: Int): CheckBoxModel
    {
        tooltipSize = sizeDp
        return markDirty()
    }

    fun setTooltipClickListener(listener: MNConsumer<CheckBoxComponent.TooltipIcon>?): CheckBoxModel
    {
        tooltipClickListener = listener
        return this
    }

    /** A tap on the row: the group decides what changes, a box on its own flips. */
    internal fun toggleByUser()
    {
        val owner = group
        if (owner != null)
            owner.onChildTapped(this)
        else
            toggleChecked(!isChecked)
    }

    companion object
    {
        /** A square box with a check mark; any number can be checked. */
        const val STYLE_CHECK_BOX = 0

        /** A round radio button, for one choice among several. */
        const val STYLE_RADIO = 1

        private const val DEFAULT_TOOLTIP_SIZE = 20
    }
}
