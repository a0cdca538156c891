/*
 * Starts a step of the external onboarding flow on the membership status screen, with the step
 * fixed by the mode given at construction. Most modes call beginStrategy with a fixed strategy,
 * some run the model's primary or secondary action, and one group starts paid sign-up through
 * beginBypassStrategy. MembershipStatusAction passes mode 1 when refreshing and mode 20 when
 * restoring. Any mode above 21 or below 0 falls through to plan modification, and its opening
 * screen depends on the current membership status.
 */
package app.onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel

import java.io.Serializable

// The mode selects which onboarding step is started.
class MembershipStrategyAction constructor(
    val model: ExternalMembershipStatusFragmentModel,
    val mode: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (mode) {
            0 -> model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            1 -> model.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            // Modes 2, 17, 18 and 19 behave alike, and each runs the model's primary action.
            2 -> model.primaryAction.run()
            3 -> model.beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
            // Modes 4 through 11 all run the model's secondary action.
            4 -> model.secondaryAction.run()
            5 -> model.secondaryAction.run()
            6 -> model.secondaryAction.run()
            7 -> model.secondaryAction.run()
            8 -> model.secondaryAction.run()
            9 -> model.secondaryAction.run()
            10 -> model.secondaryAction.run()
            11 -> model.secondaryAction.run()
            12 -> model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            13 -> model.refreshStatus()
            // Modes 14, 15 and 16 all start paid sign-up directly on the plan selection screen.
            14 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            15 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            16 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            17 -> model.primaryAction.run()
            18 -> model.primaryAction.run()
            19 -> model.primaryAction.run()
            // Undoes the busy mark that MembershipStatusAction mode 1 set on the restore button,
            // then hands off to the navigator to complete onboarding.
            20 -> {
                model.restoreButton.markIdle()
                ExternalOnboarding.navigator.beginCompletion()
            }
            21 -> model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
            else -> {
                // Plan modification opens on the confirmation screen that fits the first plan.
                if (AppSession.membershipStatus.isNonpaidBundle()) {
                    // The checks run in order, so a nonpaid bundle opens on payment confirmation
                    // even when its first plan is token gated. Example: without a nonpaid bundle,
                    // a token-gated first plan opens on wallet confirmation, while a free first
                    // plan or any other case opens on payment confirmation.
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else if (AppSession.membershipStatus.isFirstPlanTokenGated()) {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.WALLET_CONFIRMATION
                    )
                } else if (AppSession.membershipStatus.isFirstPlanFree()) {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                }
            }
        }
    }
}
