package com.syrino.android.ui.compose.components.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString

/**
 * What a [TextComponent] shows and how the text itself looks; the type scale step comes from the
 * component's `style`, so one model can be drawn at several sizes.
 *
 * A data class because callers derive variants with `copy` (the same text with HTML on, say).
 */
@Immutable
data class TextModel(
    val text: MNString,
    /** One solid colour; when null the text takes [colorList], else the theme's main text colour. */
    val color: Color? = null,
    /**
     * Colours for the text: one entry draws it solid, several draw a left-to-right gradient
     * (used by highlighted titles). Ignored when [color] is set.
     */
    val colorList: List<Color>? = null,
    /** Overrides the weight of the style's type scale step. */
    val fontWeight: FontWeight? = null,
    val maxLines: Int = Int.MAX_VALUE,
    val overflow: TextOverflow = TextOverflow.Clip,
    /** Keeps one line, never wrapping; takes precedence over [maxLines]. */
    val singleLine: Boolean = false,
    /**
     * Adds the font's own top and bottom padding, so tall glyphs such as large emoji are not
     * clipped by the line height.
     */
    val includeFontPadding: Boolean = false,
    /**
     * Whether links can be tapped: the anchors of HTML text and the web addresses found in plain
     * text. Off for text where a tap must always reach the text's own click handler.
     */
    val linksEnabled: Boolean = true,
    /** Reads [text] as HTML (bold, italics, underline, strikethrough and anchors). */
    val hasHtml: Boolean = false,
    /** A soft shadow under the glyphs, for text drawn over photos. */
    val hasDropShadow: Boolean = false,
    val hasStrikethrough: Boolean = false,
)
