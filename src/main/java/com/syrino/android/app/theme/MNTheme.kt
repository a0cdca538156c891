package com.syrino.android.app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Entry to the design system from inside composables: `MNTheme.colors.textPrimary`,
 * `MNTheme.spaces.spacing100`, `MNTheme.newTypography.body`. Each reads the value that the
 * nearest enclosing [MNTheme] composable provides, so a subtree can be drawn in another contrast
 * mode without passing anything down.
 */
object MNTheme {
    val colors: MNColors
        @Composable
        @ReadOnlyComposable
        get() = LocalMNColors.current

    val spaces: MNSpaces
        @Composable
        @ReadOnlyComposable
        get() = LocalMNSpaces.current

    val radii: MNRadii
        @Composable
        @ReadOnlyComposable
        get() = LocalMNRadii.current

    val shapes: MNShapes
        @Composable
        @ReadOnlyComposable
        get() = LocalMNShapes.current

    val newTypography: NewMNTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalNewMNTypography.current
}

// One instance each for every theme: static locals redraw their whole subtree when the provided
// value changes, and these classes compare by identity.
private val spaces = MNSpaces()
private val radii = MNRadii()
private val shapes = MNShapes(radii)
private val typography = NewMNTypography()

/**
 * Draws [content] with the app's design system. [contrastMode] picks the light or dark colour set;
 * by default it follows the system's night setting, and a screen pinned with [LocalContrastMode]
 * passes its own.
 *
 * Material widgets inside (dividers, progress, checkboxes, plain `Text`) get a Material theme and
 * content colour mapped from the same colour set, so they match when a caller gives no colour.
 */
@Composable
fun MNTheme(
    contrastMode: AppContrastMode =
        if (isSystemInDarkTheme()) AppContrastMode.DARK else AppContrastMode.LIGHT,
    content: @Composable () -> Unit,
) {
    val colors = when (contrastMode) {
        AppContrastMode.LIGHT -> lightMNColors
        AppContrastMode.DARK -> darkMNColors
    }
    val materialColors = when (contrastMode) {
        AppContrastMode.LIGHT -> lightColors(
            primary = colors.iconTheme,
            secondary = colors.iconTheme,
            background = colors.background,
            surface = colors.surface,
            onBackground = colors.textPrimary,
            onSurface = colors.textPrimary,
        )
        AppContrastMode.DARK -> darkColors(
            primary = colors.iconTheme,
            secondary = colors.iconTheme,
            background = colors.background,
            surface = colors.surface,
            onBackground = colors.textPrimary,
            onSurface = colors.textPrimary,
        )
    }
    MaterialTheme(colors = materialColors) {
        CompositionLocalProvider(
            LocalMNColors provides colors,
            LocalMNSpaces provides spaces,
            LocalMNRadii provides radii,
            LocalMNShapes provides shapes,
            LocalNewMNTypography provides typography,
            LocalContentColor provides colors.textPrimary,
            content = content,
        )
    }
}
