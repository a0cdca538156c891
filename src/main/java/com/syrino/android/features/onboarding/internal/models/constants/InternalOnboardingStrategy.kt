package com.syrino.android.features.onboarding.internal.models.constants

/**
 * The steps of internal onboarding: the bundle's gates (screening questions, host approval), its
 * payment, completion, a refusal, and leaving.
 */
enum class InternalOnboardingStrategy
{
    INTERNAL_GATES,
    PLAN_MODIFICATION,
    COMPLETION,
    MEMBERSHIP_STATUS,
    ABORT,
}
