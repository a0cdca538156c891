/*
 * Action that does nothing when called, for any required no-argument callback.
 */
package app.onboarding.chooser

val NoOpAction: () -> Unit = {}
