/*
 * Runs one of three membership operations for the external membership status screen and passes
 * callbacks from this package to each one. Sign-out and restore first mark their button busy. The
 * MembershipStatusConsumer passed with mode 3 or 4 marks that button idle again. Restore also
 * passes MembershipStrategyAction mode 20, which idles the restore button and begins onboarding
 * completion. The refresh path runs only on a paid network, and the action it passes begins the
 * external gates strategy.
 */
package app.onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

import app.onboarding.OnboardingEventConsumer

import java.io.Serializable

import timber.log.Timber

// Mode 0 signs out, mode 1 restores the membership, any other mode refreshes the membership status.
class MembershipStatusAction constructor(
    val model: ExternalMembershipStatusFragmentModel,
    val subscriptionHandler: SubscriptionHandler,
    val mode: Int
) : MNAction, Serializable {
    /**
     * Without a mode, the action refreshes the membership status, because 2 falls into the else
     * branch.
     */
    constructor(
        model: ExternalMembershipStatusFragmentModel,
        subscriptionHandler: SubscriptionHandler
    ) : this(model, subscriptionHandler, 2)

    override fun runThrows() {
        when (mode) {
            0 -> {
                model.signOutButton.markBusy()
                App.signOut(
                    subscriptionHandler,
                    MembershipStatusConsumer(model, 3)
                )
            }
            1 -> {
                // This busy mark is cleared either by the consumer in mode 4, which also shows the
                // error, or by the strategy action in mode 20.
                model.restoreButton.markBusy()
                AppSession.restoreUserMembership(
                    subscriptionHandler,
                    MembershipStrategyAction(model, 20),
                    MembershipStatusConsumer(model, 4)
                )
            }
            else -> {
                // On a non-paid network nothing is refreshed and no callback is run, so the error
                // log is the only trace.
                if (Network.current().isPaid()) {
                    AppSession.membershipStatus.refreshMembershipStatus(
                        subscriptionHandler,
                        MembershipStrategyAction(model, 1),
                        OnboardingEventConsumer(19)
                    )
                } else {
                    Timber.e("Attempting to launch ${ExternalOnboardingStrategy.EXTERNAL_GATES} Routing on a non-paid network.")
                }
            }
        }
    }
}
