/*
 * Dispatches an action chosen by an integer code to an untyped object. runThrows switches on
 * actionType, casts viewRef to the type that code expects and calls into it. The caller must pair
 * each code with an object of the matching type; a mismatched pair throws ClassCastException only
 * when the action runs, not when it is built. Codes 0 through 28 have their own branches. Any
 * other value, 29 included, falls to the else branch, which expects an InternalPlanAboutFragment.
 */
package app.dispatch

import app.onboarding.sendNetworkUpdated
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.models.utils.UrlUtil
import live.broadcast.ModelRunnable
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds no state beyond the target object and the code, so one instance always performs the same
 * single action.
 */
class ViewActionRunnable(
    private val viewRef: Any,
    private val actionType: Int
) : MNAction, Serializable {
    /**
     * Work runs on the calling thread except in two branches: the network update launches a
     * coroutine in the listener's scope, and the password alert is posted to the UI thread.
     */
    override fun runThrows() {
        when(actionType) {
            // A registered click handler takes priority. It receives the click and no URL is
            // opened; only without one is a read event sent for the embedded link, followed by
            // handling of its URL.
            ACTION_POLL_LINK_CLICK -> {
                val component = viewRef as PollLinkAttachmentSmallComponent
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.pollLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.pollLinkAttachment.url)
                }
            }
            // Same handler-first rule as the poll link, applied to the default space link
            // component's attachment.
            ACTION_SPACE_LINK_CLICK -> {
                val component = viewRef as SpaceLinkAttachmentDefaultComponent
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
                }
            }
            // Code 2 repeats code 1's logic but casts to the small component; passing a default
            // component with code 2 throws.
            ACTION_SPACE_LINK_CLICK_SMALL -> {
                val component =
                    viewRef as SpaceLinkAttachmentSmallComponent // Same as default, but enforcing specification for cast purposes
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.spaceLinkAttachment.url)
                }
            }
            ACTION_REMOVE_ATTACHMENT -> {
                val model = viewRef as VideoAttachmentModel
                // When no remove callback is set, this branch does nothing.
                model.onRemoveAttachment?.run()
            }
            ACTION_VIEW_VIDEO -> {
                val videoSource = viewRef as VideoSource

                // The player is resolved from the source itself, and the intent built for that
                // player is what gets started.
                AppUtil.startActivity(
                    VideoManager.createPlayerIntent(videoSource, VideoManager.resolvePlayer(videoSource))
                )
            }
            ACTION_MARK_VIDEO_COMPLETE -> {
                val videoStatus = viewRef as VideoStatus
                videoStatus.markComplete()
            }
            ACTION_UPDATE_USER_NETWORKS -> {
                val listener = viewRef as NetworkPusherEventListener
                // sendNetworkUpdated runs inside a coroutine launched on the listener's own scope,
                // so runThrows returns before the update finishes.
                listener.scope.launch { listener.sendNetworkUpdated() }
            }
            ACTION_CONTINUE_EXTERNAL -> {
                val model = viewRef as BaseExternalOnboardingComponentFragmentModel
                // Codes 7 and 10 both begin the membership status strategy, on different model
                // types; codes 21 and 23 do the same for internal onboarding.
                model.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            ACTION_CONTINUE_NETWORK_LIST -> {
                val model = viewRef as ExternalNetworkListFragmentModel
                // Only sets sendingState to true; this branch makes no request itself.
                model.sendingState.value = true
            }
            ACTION_NONPAID_PLAN_BUY -> {
                // The spinner's model is cast a second time, so a spinner whose model is not a
                // FancySpinnerModel also throws here.
                val temp = viewRef as ExternalOnboardingFragment
                (temp.spinnerComponent.model as FancySpinnerModel).transition()
            }
            ACTION_NONPAID_PLAN_BUY_MODEL -> {
                val temp = viewRef as ExternalPlanSelectionFragmentModel
                temp.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            ACTION_SHOW_RSVP_SPINNER -> {
                val temp = viewRef as ExternalOnboardingFragment
                // Always passes true; no branch in this class turns the body touch intercept off.
                temp.toggleBodyTouchIntercept(true)
            }
            ACTION_OPEN_WEBVIEW_EXTERNAL -> {
                val temp = viewRef as ExternalSSOAuthDialog
                // The dialog is handed to its own static handleAction instead of an instance
                // method.
                ExternalSSOAuthDialog.handleAction(temp)
            }
            ACTION_COMPLETE_ONBOARDING -> {
                val temp = viewRef as ExternalSSOFinishAccountCreationFragmentModel
                // The submit state is cleared with markBusy(false) before the strategy moves
                // forward.
                temp.submitState.markBusy(false)
                temp.strategy.goForward()
            }
            ACTION_CONTINUE_EXTERNAL_SHARE_LOCATION -> {
                val model = viewRef as ExternalShareLocationFragmentModel
                // Logs before advancing the onboarding step.
                Timber.d("Updated User Location. Continuing Onboarding.")
                model.goForward()
            }
            ACTION_SIGN_IN_CONTINUE -> {
                val temp = viewRef as ExternalSignInFragmentModel
                // Only returns the sign-in submit state to idle; no navigation happens in this
                // branch.
                temp.submitState.markIdle()
            }
            ACTION_ACTIVITY_RESULT_EXTERNAL -> {
                val temp = viewRef as BaseExternalSocialAuthFragmentModel
                // Only clears the in-progress flag on the social auth model.
                temp.isAuthInProgress = false
            }
            ACTION_ALERT_PASSWORD -> {
                val temp = viewRef as ExternalAlertPasswordSentFragmentModel
                // The 23 is a code given to ModelRunnable, not one of this class's action codes,
                // and the wrapped model is run on the UI thread.
                AppUtil.runOnUiThread(ModelRunnable(temp, 23))
            }
            ACTION_DELETE_USER -> {
                val temp = viewRef as ExternalAccountManagementFragmentModel
                // Mirrors code 13 but calls goBack instead of goForward after clearing the busy
                // state.
                temp.submitState.markBusy(false)
                temp.strategy.goBack()
            }
            ACTION_ALERT_PENDING_ONLY -> {
                val temp = viewRef as ExternalAlertPendingApprovalOnlyFragmentModel
                // Like code 12, delegates to the model class's static handleAction with the
                // instance.
                ExternalAlertPendingApprovalOnlyFragmentModel.handleAction(temp)
            }
            ACTION_JOIN_NOW -> {
                val model = viewRef as ExternalPrivateScreeningQuestionsFragmentModel
                // refresh and updateSubmitEnabled are called in that order on the same model.
                model.refresh()
                model.updateSubmitEnabled()
            }
            ACTION_CONTINUE_INTERNAL -> {
                val model = viewRef as BaseInternalOnboardingFragmentModel
                model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            ACTION_NONPAID_PLAN_BUY_INTERNAL -> {
                // Internal counterpart of code 9, with the same second cast on the spinner model.
                val temp = viewRef as InternalOnboardingFragment
                (temp.spinnerComponent.model as FancySpinnerModel).transition()
            }
            ACTION_NONPAID_PLAN_BUY_MODEL_INTERNAL -> {
                // Casts to the same base internal model as code 21 and begins the same strategy,
                // so codes 21 and 23 behave identically for a given model.
                val temp = viewRef as BaseInternalOnboardingFragmentModel
                temp.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            ACTION_SHOW_RSVP_SPINNER_INTERNAL -> {
                val temp = viewRef as InternalOnboardingFragment
                // Internal counterpart of code 11, likewise always passing true.
                temp.toggleBodyTouchIntercept(true)
            }
            ACTION_ALERT_PENDING_ONLY_INTERNAL -> {
                val temp = viewRef as InternalAlertPendingApprovalOnlyFragmentModel
                // Internal counterpart of code 19.
                InternalAlertPendingApprovalOnlyFragmentModel.handleAction(temp)
            }

            ACTION_JOIN_NOW_SIGNED_IN -> {
                val temp = viewRef as InternalOnboardingFooterModel
                // Only marks the footer's next button idle.
                temp.markNextButtonIdle()
            }
            ACTION_NONPAID_PLAN -> {
                // The cast happens before the active check, so a wrong object throws even when
                // external onboarding is inactive.
                val temp = viewRef as PriceBreakdownDriver
                // When external onboarding is not active, this branch does nothing beyond the
                // cast.
                if (ExternalOnboarding.isActive) {
                    Timber.d("Plan Name Clicked")
                    FragmentNavigator.showFragment(ExternalPlanAboutFragment.createLite(temp.component.bundleData))
                }
            }
            ACTION_NONPAID_PLAN_HOST_MODERATORS -> {
                val temp = viewRef as ExternalPlanAboutFragment
                // Builds a member list titled with the hosts string for this fragment's space,
                // filtered by the hosts_moderators query, and then shows it.
                val fragment = GeneralMembersListFragment.forBundleMembersFiltered(
                    temp.resolveString(R.string.hosts),
                    temp.space.id,
                    MemberQueryOptions.create("hosts_moderators"))
                FragmentNavigator.showFragment(fragment)
            }
            else -> {
                // Catches every code without its own branch, including 29 and any unknown value;
                // such a code paired with anything but an InternalPlanAboutFragment throws on this
                // cast instead of being ignored.
                val temp = viewRef as InternalPlanAboutFragment
                temp.addBottomSpacer()
            }
        }
    }

    /**
     * The codes are plain Int values, so nothing ties a code to the object type its branch casts
     * to. Code 2 is declared out of order, but all 30 values from 0 to 29 are distinct.
     */
    companion object {
        const val ACTION_POLL_LINK_CLICK = 0
        const val ACTION_SPACE_LINK_CLICK = 1
        const val ACTION_REMOVE_ATTACHMENT = 3
        const val ACTION_VIEW_VIDEO = 4
        const val ACTION_MARK_VIDEO_COMPLETE = 5
        const val ACTION_SPACE_LINK_CLICK_SMALL = 2
        const val ACTION_UPDATE_USER_NETWORKS = 6
        const val ACTION_CONTINUE_EXTERNAL = 7
        const val ACTION_CONTINUE_NETWORK_LIST = 8
        const val ACTION_NONPAID_PLAN_BUY = 9
        const val ACTION_NONPAID_PLAN_BUY_MODEL = 10
        const val ACTION_SHOW_RSVP_SPINNER = 11
        const val ACTION_OPEN_WEBVIEW_EXTERNAL = 12
        const val ACTION_COMPLETE_ONBOARDING = 13
        const val ACTION_CONTINUE_EXTERNAL_SHARE_LOCATION = 14
        const val ACTION_SIGN_IN_CONTINUE = 15
        const val ACTION_ACTIVITY_RESULT_EXTERNAL = 16
        const val ACTION_ALERT_PASSWORD = 17
        const val ACTION_DELETE_USER = 18
        const val ACTION_ALERT_PENDING_ONLY = 19
        const val ACTION_JOIN_NOW = 20
        const val ACTION_CONTINUE_INTERNAL = 21
        const val ACTION_NONPAID_PLAN_BUY_INTERNAL = 22
        const val ACTION_NONPAID_PLAN_BUY_MODEL_INTERNAL = 23
        const val ACTION_SHOW_RSVP_SPINNER_INTERNAL = 24
        const val ACTION_ALERT_PENDING_ONLY_INTERNAL = 25
        const val ACTION_JOIN_NOW_SIGNED_IN = 26
        const val ACTION_NONPAID_PLAN = 27
        const val ACTION_NONPAID_PLAN_HOST_MODERATORS = 28
        /**
         * No branch matches 29, so it reaches the else branch and needs an
         * InternalPlanAboutFragment.
         */
        const val ACTION_NONPAID_PLAN_HOST_MODERATORS_INTERNAL = 29
    }
}
