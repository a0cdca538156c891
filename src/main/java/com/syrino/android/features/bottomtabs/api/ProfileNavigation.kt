package com.syrino.android.features.bottomtabs.api

/** Marks a screen opened from the profile tab (saved posts, settings): it belongs to that tab's flow. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ProfileNavigation
