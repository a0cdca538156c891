package com.syrino.android.extensions

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.syrino.android.contexts.MBApplication

/*
 * Theme-dependent choices: a value for dark mode and one for light mode (colours, colour
 * resources, styles). Java callers reach these through MNColorKt.
 */

/** [dark] while the app shows in dark mode, otherwise [light]. */
fun <T> ifDarkLight(dark: T, light: T): T = if (isDarkMode()) dark else light

/** This value while the app shows in dark mode, otherwise [light]. */
@JvmName("ifDarkLightOf")
fun <T> T.ifDarkLight(light: T): T = ifDarkLight(this, light)

/**
 * Whether the app shows in dark mode: the app's own night mode setting when it sets one,
 * otherwise the mode of the running activity (which follows the system), or of the
 * application before an activity exists.
 */
private fun isDarkMode(): Boolean = when (AppCompatDelegate.getDefaultNightMode())
{
    AppCompatDelegate.MODE_NIGHT_YES -> true
    AppCompatDelegate.MODE_NIGHT_NO -> false
    else ->
    {
        val context = if (MBApplication.isMainActivityInitialized()) MBApplication.mainActivity else MBApplication.context
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
