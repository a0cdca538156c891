package com.syrino.android.app.component.button

import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * How a [ButtonComponent] looks. Every colour left null comes from the button model's theme (the
 * space or network it is shown in), so one style reads native in any space. Styles are set up in
 * the [configure] block, `ButtonComponentStyle { borderColor = MNColor.white }`, or by subclasses
 * that set the properties in their own initialiser.
 */
open class ButtonComponentStyle(configure: ButtonComponentStyle.() -> Unit = {})
{
    /** The fill; null takes the theme's button colour, [MNColor.EMPTY] leaves it see-through. */
    var backgroundColor: MNColor? = null

    /** The label's colour; null takes the theme's colour for text on buttons. */
    var textColor: MNColor? = null

    /** The icon's tint; null gives it the label's colour. */
    var iconColor: MNColor? = null

    /** A 1dp outline in this colour; null draws none. */
    var borderColor: MNColor? = null

    /** Corner radius in dp; half the height or more gives a pill. */
    var cornerRadiusDp: Int = 20

    /** Height in dp. */
    var heightDp: Int = 40

    /** Icon width and height in dp. */
    var iconSizeDp: Int = 16

    /** The label's text appearance; its colour gives way to [textColor]. */
    @StyleRes
    var textAppearance: Int = R.style.TextStyle3_Bold

    init
    {
        configure()
    }
}
