package com.syrino.android.app.theme

/**
 * Which colour set [MNTheme] draws with: [LIGHT] for dark content on light surfaces, [DARK] for
 * light content on dark ones.
 */
enum class AppContrastMode {
    LIGHT,
    DARK,
}
