package com.syrino.android.app.navigation

/**
 * Marks a screen class that is in the navigator's stack at most once: showing one takes out the
 * instance already there (a chat opened again replaces the earlier one instead of stacking up).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class SingleInstanceNavigation
