/*
 * Handles a result delivered to the membership status screen, choosing what to do with the value
 * by the mode fixed at construction. Modes 0, 1 and 4 and above cast the value to the type they
 * expect, so a consumer must be built with the mode that matches what its caller delivers, or the
 * cast throws.
 */
package app.onboarding.membership

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

// The mode selects which membership status callback is handled.
class MembershipStatusConsumer<T> constructor(
    val model: ExternalMembershipStatusFragmentModel,
    val mode: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) {
        when (mode) {
            0 -> ExternalMembershipStatusFragmentModel.handleMembershipProblem(
                model,
                value as ExternalMembershipProblem
            )
            1 -> {
                model.loadingView.gone()
                DialogUtil.showError(value as CommandError)
            }
            // Modes 2 and 3 ignore the value, so they accept any T.
            2 -> model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            // Releases the busy mark that MembershipStatusAction sets before signing out.
            3 -> model.signOutButton.markIdle()
            else -> {
                model.restoreButton.markIdle()
                DialogUtil.showError(value as CommandError)
            }
        }
    }
}
