/*
 * Predicate that is true only when the state equals AnimationState.Chooser.
 */
package app.onboarding.chooser

val IsChooserState: (AnimationState) -> Boolean = { state -> state == AnimationState.Chooser }
