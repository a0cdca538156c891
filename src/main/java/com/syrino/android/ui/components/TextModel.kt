package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [TextComponent]: the text (plain or HTML), its style and colour, and how it is laid
 * out (line limit, autosizing), plus the spinner shown in its place while busy and an optional
 * coach mark after it.
 *
 * A style can come in two variants: the legacy one, used in dark mode, and a semantic one (the
 * design system's style and colour), used in light mode. [style] and [overrideTextColor] give the
 * variant for the mode the app shows in when they are read, so a mode change shows on the next
 * render.
 */
class TextModel : BaseComponentModel<TextModel>()
{
    /** The text; [MNString.EMPTY] shows none. Assigning it does not redraw: mark the model dirty. */
    var text: MNString = MNString.EMPTY
        // Renamed for Java, where the chainable setText(MNString) below takes the name.
        @JvmName("updateText") set

    /** Whether [text] is HTML (set through [setTextAsHtml]) rather than plain text. */
    var isHtmlText: Boolean = false
        private set

    /** Whether links in HTML text take the theme's link colour rather than the style's. */
    var useThemeForLinks: Boolean = true
        private set

    /** Whether links in HTML text open when tapped; off, taps go to the click handler. */
    var isHtmlLinkClickEnabled: Boolean = true
        private set

    /** The line limit; [NO_MAX_LINES] leaves the style's. */
    var maxLines: Int = NO_MAX_LINES
        private set

    /** Whether the text shrinks to fit its bounds. */
    var isAutosizeEnabled: Boolean = false
        private set

    /** The spinner's size in dp, shown in the text's place while busy. */
    var spinnerSize: Int = DEFAULT_SPINNER_SIZE
        private set

    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
        private set

    private var isCoachMarkShown = false

    private var legacyStyle: TextStyle = TextStyle.TEXT_STYLE_BODY_REGULAR
    private var legacyTextColor: MNColor? = null

    // Null while no semantic variant was given: the legacy style and colour then serve both
    // modes.
    private var semanticStyle: TextStyle? = null
    private var semanticTextColor: MNColor? = null

    /** The style for the mode the app shows in. */
    val style: TextStyle
        get() = semanticStyle?.let { ifDarkLight(legacyStyle, it) } ?: legacyStyle

    /** A colour that wins over the style's own, for the mode the app shows in; null keeps it. */
    val overrideTextColor: MNColor?
        get() = if (semanticTextColor == null) legacyTextColor else ifDarkLight(legacyTextColor, semanticTextColor)

    fun hasText(): Boolean = text != MNString.EMPTY

    fun hasMaxLines(): Boolean = maxLines != NO_MAX_LINES

    fun hasCoachMark(): Boolean = isCoachMarkShown

    // region Text
    /* ****************************************************************************************** */
    fun setText(@StringRes res: Int): TextModel = setText(MNString.fromStringRes(res))

    fun setText(text: MNString): TextModel
    {
        this.text = text
        isHtmlText = false
        return markDirty()
    }

    /** Sets [text] to be shown rendered from HTML: bold, italics, line breaks and links. */
    fun setTextAsHtml(text: MNString): TextModel
    {
        this.text = text
        isHtmlText = true
        return markDirty()
    }

    /* ****************************************************************************************** */
    // endregion

    // region Style
    /* ****************************************************************************************** */
    /** One style for both modes, in the style's own colour. */
    fun setStyle(style: TextStyle): TextModel = setStyle(style, null)

    /** One style for both modes; a non-null [overrideTextColor] replaces the style's colour. */
    fun setStyle(style: TextStyle, overrideTextColor: MNColor?): TextModel
    {
        legacyStyle = style
        legacyTextColor = overrideTextColor
        semanticStyle = null
        semanticTextColor = null
        return markDirty()
    }

    /** One style for both modes, in [darkTextColor] in dark mode and [lightTextColor] in light. */
    fun setStyle(style: TextStyle, darkTextColor: MNColor, lightTextColor: MNColor): TextModel
    {
        legacyStyle = style
        legacyTextColor = darkTextColor
        semanticStyle = null
        semanticTextColor = lightTextColor
        return markDirty()
    }

    /**
     * [style] (with [overrideTextColor], if any) in dark mode, and the design system's
     * [semanticStyle] in [semanticTextColor] in light mode.
     */
    fun setStyle(style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor): TextModel
    {
        legacyStyle = style
        legacyTextColor = overrideTextColor
        this.semanticStyle = semanticStyle
        this.semanticTextColor = semanticTextColor
        return markDirty()
    }
    /* ****************************************************************************************** */
    // endregion

    // region Layout
    /* ****************************************************************************************** */
    /** Limits the text to [lines] lines; [NO_MAX_LINES] lifts the limit. */
    fun setMaxLines(lines: Int): TextModel
    {
        maxLines = lines
        return markDirty()
    }

    /* ****************************************************************************************** */
    // endregion

    companion object
    {
        /** [maxLines] while no limit is set. */
        const val NO_MAX_LINES = 0

        private const val DEFAULT_SPINNER_SIZE = 20
    }
}
