package com.syrino.android.app.theme

/**
 * Pins a screen to one [AppContrastMode] whatever the system's night setting, for screens whose
 * design only works one way (the live "ready to go" screens sit on a fixed light backdrop).
 *
 * Kept at run time so the screen framework can read it from the fragment class and hand [mode]
 * to [MNTheme] and the window's bars.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class LocalContrastMode(val mode: AppContrastMode)
