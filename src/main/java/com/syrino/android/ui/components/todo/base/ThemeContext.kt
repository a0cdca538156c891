package com.syrino.android.ui.components.todo.base

import com.syrino.android.app.BuildConstants
import com.syrino.android.app.models.colors.MNColor

/**
 * The colours a component borrows from the place it is shown in: a space, a space theme, a post
 * card's theme or the network. Models carry one ([BaseComponentModel.themeContext]) and
 * components read it when they render, so the same component looks native inside any space.
 */
interface ThemeContext
{
    /** Links and accents drawn on the page background. */
    val linkColor: MNColor

    /** Header bars, their dividers and collapsed toolbar scrims. */
    val headerColor: MNColor

    /** Icons and text drawn on top of [headerColor]. */
    val textOnHeaderColor: MNColor

    /** Filled buttons and badges. */
    val buttonColor: MNColor

    /** Text drawn on top of [buttonColor]. */
    val textOnButtonColor: MNColor

    /**
     * The pill style for small badges in this theme; null means the badge keeps its layout's own
     * look. By default a pill in the button colour with the text-on-button colour.
     */
    fun getRoundedTextViewStyle(): RoundedTextViewStyle? = RoundedTextViewStyle(buttonColor, textOnButtonColor)
}

/**
 * The theme used where no space or network theme was given: the app's own main colour for links,
 * headers and buttons, with white on top of it.
 */
object DefaultThemeContext : ThemeContext
{
    override val linkColor: MNColor = BuildConstants.APP_MAIN_COLOR
    override val headerColor: MNColor = BuildConstants.APP_MAIN_COLOR
    override val textOnHeaderColor: MNColor = MNColor.white
    override val buttonColor: MNColor = BuildConstants.APP_MAIN_COLOR
    override val textOnButtonColor: MNColor = MNColor.white
}
