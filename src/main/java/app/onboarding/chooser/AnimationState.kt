package app.onboarding.chooser

/** The phases of the onboarding start: the splash spinner, then the chooser. */
enum class AnimationState
{
    Splash,
    Chooser,
}
