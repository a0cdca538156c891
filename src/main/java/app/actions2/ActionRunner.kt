/*
 * Maps a fixed integer index to one side effect, run each time runThrows is called. The effects
 * are logging, broadcasting a notification update and closing the loading dialog, starting
 * external or internal onboarding flows, dismissing the full-screen dialog, logging a share
 * analytics event, or handling a back press. The index, set at construction, is the only state, so
 * the serialized form holds just that number and the same instance repeats the same action on
 * every run. Several indices do nothing, and any index not listed, including negatives and values
 * above 28, falls through to back-press handling.
 */
package app.actions2

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ShareAnalyticsEventModel
import com.syrino.android.app.analytics.ShareEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * actionIndex alone selects the branch; for example, ActionRunner(9).runThrows() begins the
 * external COMPLETION strategy.
 */
class ActionRunner(private val actionIndex: Int) : MNAction, Serializable {
    override fun runThrows() {
        when(actionIndex) {
            0 -> Timber.d("Player has completed initialization")
            1 -> {
                // The notification update is broadcast before the loading dialog is closed, and
                // both always run in that order.
                NotificationManager.broadcastNotificationUpdate()
                LoadingDialog.close()
            }
            2 -> Timber.d("Successfully refreshed current user.")
            // No action for this index
            3 -> Unit
            4 -> ExternalOnboarding.navigator.beginStrategy(strategy = ExternalOnboardingStrategy.PLAN_MODIFICATION)
            5 -> {
                // The bundle-switching flag is set before the paid sign-up flow starts at plan
                // selection, so it is already true when that flow begins.
                AppSession.membershipStatus.isSwitchingBundles = true
                ExternalOnboarding.navigator.beginStrategy(
                    strategy = ExternalOnboardingStrategy.PAID_SIGN_UP,
                    screen = ExternalOnboardingScreen.PLAN_SELECTION,
                )
            }
            6 -> ExternalOnboarding.navigator.beginStrategy(strategy = ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            7 -> ExternalOnboarding.navigator.beginStrategy(strategy = ExternalOnboardingStrategy.EXTERNAL_GATES)
            8 -> ExternalSSOAuthDialog.RESULT
            9 -> ExternalOnboarding.navigator.beginStrategy(strategy = ExternalOnboardingStrategy.COMPLETION)
            10 -> {
                Timber.d("Entering Network (Completion)...")
                // Unlike index 9, this calls beginCompletion directly instead of beginStrategy
                // with COMPLETION; index 15 does the same for the internal navigator.
                ExternalOnboarding.navigator.beginCompletion()
            }
            11 -> {
                // The internal flow is launched first and then moved to INTERNAL_GATES, whereas
                // index 13 starts that strategy without the launch call.
                InternalOnboarding.navigator.beginLaunch()
                InternalOnboarding.navigator.beginStrategy(strategy = InternalOnboardingStrategy.INTERNAL_GATES)
            }
            12 -> {
                InternalOnboarding.navigator.beginStrategy(strategy = InternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            13 -> InternalOnboarding.navigator.beginStrategy(strategy = InternalOnboardingStrategy.INTERNAL_GATES)
            14 -> InternalOnboarding.navigator.beginStrategy(strategy = InternalOnboardingStrategy.COMPLETION)
            15 -> {
                Timber.d("Entering Network (Completion)...")
                InternalOnboarding.navigator.beginCompletion()
            }
            // Indices 16 and 18 perform this same dismissal.
            16 -> FullScreenContainerDialog.forceDismissIfShowing()
            // No action for this index
            17 -> Unit
            18 -> FullScreenContainerDialog.forceDismissIfShowing()
            // Logs a share event for the current network, calling Network.current() twice: once
            // for the string objectId and once for owningSpaceId. The channel is set to referral
            // link before logEvent runs.
            19 -> ShareAnalyticsEventModel(
                ShareEvent.MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK,
                objectToShareType = ObjectType.SHARE,
                owningObjectType = ObjectType.SPACE,
                objectId = Network.current().id.toString(),
            ).apply {
                analyticsChannel = "referral link"
                owningSpaceId = Network.current().id
            }.logEvent()
            // No action for these indices
            20, 21, 22, 23, 24, 25, 26 -> Unit
            // Index 27 handles the back press directly and 28 logs first. Every unlisted index
            // reaches the else branch with the same back-press result.
            27 -> FragmentNavigator.handleBackPressed()
            28 -> {
                Timber.d("Cancel Title Button Clicked")
                FragmentNavigator.handleBackPressed()
            }
            else -> FragmentNavigator.handleBackPressed()
        }
    }
}
