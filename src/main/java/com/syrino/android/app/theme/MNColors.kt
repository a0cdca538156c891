package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The themed colour roles. Components name a role, never a raw colour, so one screen reads right
 * in both contrast modes; [MNTheme] picks [lightMNColors] or [darkMNColors].
 */
@Immutable
class MNColors(
    /** Base of the screen; also the recessed fill of inputs that sit on a [surface]. */
    val background: Color,
    /** Cards, sheets and buttons raised above [background]. */
    val surface: Color,
    /** Tappable rows and controls at rest. */
    val fill: Color,
    /** A [fill] whose item is chosen, so selection shows without a border. */
    val fillSelected: Color,
    /** Opposite of [fill], for small badges and indicators that must stand out from the page. */
    val fillInverted: Color,
    /** Dividers and outlines. */
    val border: Color,
    /** Main text. */
    val textPrimary: Color,
    /** Supporting text such as times and captions. */
    val textSecondary: Color,
    /** Least important text: hints, placeholders, separators' labels. */
    val textTertiary: Color,
    /** Default icons. */
    val icon: Color,
    /** Icons that should recede, and tracks behind progress. */
    val iconMuted: Color,
    /** Icons and progress that must catch the eye. */
    val iconEmphasis: Color,
    /** The accent (brand) colour for icons and markers such as the unread line. */
    val iconTheme: Color,
)

/** Dark content on light surfaces. */
val lightMNColors = MNColors(
    background = Color(0xFFF2F2F5),
    surface = Color(0xFFFFFFFF),
    fill = Color(0xFFFFFFFF),
    fillSelected = Color(0xFFE8ECFE),
    fillInverted = Color(0xFF1B1B21),
    border = Color(0xFFE0E0E6),
    textPrimary = Color(0xFF1B1B21),
    textSecondary = Color(0xFF5C5C67),
    textTertiary = Color(0xFF8A8A95),
    icon = Color(0xFF2E2E37),
    iconMuted = Color(0xFFC8C8D1),
    iconEmphasis = Color(0xFF000000),
    iconTheme = Color(0xFF3E5BF2),
)

/** Light content on dark surfaces; same roles, contrast reversed. */
val darkMNColors = MNColors(
    background = Color(0xFF121215),
    surface = Color(0xFF1E1E23),
    fill = Color(0xFF1E1E23),
    fillSelected = Color(0xFF2A3050),
    fillInverted = Color(0xFFF4F4F7),
    border = Color(0xFF34343C),
    textPrimary = Color(0xFFF4F4F7),
    textSecondary = Color(0xFFB4B4BF),
    textTertiary = Color(0xFF82828D),
    icon = Color(0xFFE6E6EC),
    iconMuted = Color(0xFF4A4A53),
    iconEmphasis = Color(0xFFFFFFFF),
    iconTheme = Color(0xFF8096FF),
)

/** Light by default, so a composable drawn outside [MNTheme] (a bare preview) still has colours. */
internal val LocalMNColors = staticCompositionLocalOf { lightMNColors }
