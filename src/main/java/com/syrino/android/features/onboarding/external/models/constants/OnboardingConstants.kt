/*
 * Defines the onboarding screens, each paired with a factory for the model that runs it, and the
 * flows, each an ordered list of those screens. A StrategyStep names a flow and an index into its
 * screens. ExternalOnboardingFragment builds the model at that index, and goForward moves to the
 * next index or, after the last one, hands the flow to the navigator's finish. Membership problems
 * map status strings to the message the membership status screen shows.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.R
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel

/** The screens of external onboarding, each with the model that runs it. */
enum class ExternalOnboardingScreen(val create: () -> BaseExternalOnboardingComponentFragmentModel)
{
    CHOOSER(::ExternalChooserFragmentModel),
    NETWORK_SEARCH(::ExternalNetworkSearchFragmentModel),
    NETWORK_CATEGORY(::ExternalNetworkCategoryFragmentModel),
    NETWORK_NAME(::ExternalNetworkNameFragmentModel),
    NETWORK_LIST(::ExternalNetworkListFragmentModel),
    SIGN_IN(::ExternalSignInFragmentModel),
    SIGN_UP(::ExternalSignUpFragmentModel),
    SHARE_LOCATION(::ExternalShareLocationFragmentModel),
    FORGOT_PASSWORD(::ExternalForgotPasswordFragmentModel),
    PASSWORD_SENT(::ExternalAlertPasswordSentFragmentModel),
    PAID_QUESTIONS(::ExternalPaidScreeningQuestionsFragmentModel),
    PRIVATE_QUESTIONS(::ExternalPrivateScreeningQuestionsFragmentModel),
    PENDING_APPROVAL(::ExternalAlertPendingApprovalOnlyFragmentModel),
    /**
     * PAYMENT_CONFIRMATION and WALLET_CONFIRMATION below build the same model as this screen. Each
     * is a separate entry, so beginStrategy's indexOf can still start a flow at either of them.
     */
    MEMBERSHIP_STATUS(::ExternalMembershipStatusFragmentModel),
    PLAN_SELECTION(::ExternalPlanSelectionFragmentModel),
    PAYMENT_CONFIRMATION(::ExternalPlanSelectionFragmentModel),
    WALLET_CONFIRMATION(::ExternalPlanSelectionFragmentModel),
    // Profile:
    PROFILE_PHOTO(::ExternalProfilePhotoFragmentModel),
    ACCOUNT_MANAGEMENT(::ExternalAccountManagementFragmentModel),
}

/**
 * The flows of external onboarding, each the screens it walks through in order. What follows the
 * last screen (or a flow without screens) is decided by ExternalOnboardingNavigator.finish.
 */
enum class ExternalOnboardingStrategy(vararg val screens: ExternalOnboardingScreen)
{
    /**
     * The flow shown on a fresh start and by beginChooser; when it finishes, NETWORK_SIGN_IN
     * begins.
     */
    LAUNCH_MULTI_TENANT(ExternalOnboardingScreen.CHOOSER, ExternalOnboardingScreen.NETWORK_SEARCH),
    REQUEST_NETWORKS(ExternalOnboardingScreen.NETWORK_CATEGORY, ExternalOnboardingScreen.NETWORK_NAME),
    /**
     * Also begun at NETWORK_LIST, skipping sign-in, when a sign-up finishes with no network
     * chosen.
     */
    NETWORK_SIGN_IN(ExternalOnboardingScreen.SIGN_IN, ExternalOnboardingScreen.NETWORK_LIST),
    /**
     * When it finishes, a pending new network is created; otherwise, with no network being joined,
     * the member goes to NETWORK_SIGN_IN's list; otherwise passGates runs.
     */
    NETWORK_SIGN_UP(ExternalOnboardingScreen.SIGN_UP, ExternalOnboardingScreen.PROFILE_PHOTO, ExternalOnboardingScreen.SHARE_LOCATION),
    /**
     * When it finishes, its screens are popped, returning to the screen that began it.
     */
    FORGOT_PASSWORD(ExternalOnboardingScreen.FORGOT_PASSWORD, ExternalOnboardingScreen.PASSWORD_SENT),
    /**
     * Flows without screens go straight to finish when begun. For this flow and for DELETE_ACCOUNT
     * and COMPLETION, finish reaches passGates unless a new network is pending.
     */
    EXTERNAL_GATES,
    /**
     * Begun by passGates for a "none" standing in an unpaid network, or at PENDING_APPROVAL for a
     * "pending" one.
     */
    PRIVATE_QUESTIONS_AND_APPROVAL(ExternalOnboardingScreen.PRIVATE_QUESTIONS, ExternalOnboardingScreen.PENDING_APPROVAL),
    /**
     * Begun by passGates for a "none" standing in a paid network.
     */
    PAID_SIGN_UP(ExternalOnboardingScreen.PAID_QUESTIONS, ExternalOnboardingScreen.PLAN_SELECTION),
    PAID_TAIL(ExternalOnboardingScreen.PLAN_SELECTION),
    PLAN_MODIFICATION(
        ExternalOnboardingScreen.PLAN_SELECTION,
        ExternalOnboardingScreen.PAYMENT_CONFIRMATION,
        ExternalOnboardingScreen.WALLET_CONFIRMATION,
    ),
    /**
     * Begun by passGates for any standing other than "active", "pending" or "none".
     */
    MEMBERSHIP_STATUS(ExternalOnboardingScreen.MEMBERSHIP_STATUS),
    ACCOUNT_MANAGEMENT(ExternalOnboardingScreen.ACCOUNT_MANAGEMENT),
    DELETE_ACCOUNT,
    COMPLETION,
}

/** Why a member may not enter the network yet, with what the membership status screen says. */
enum class ExternalMembershipProblem(val message: Int)
{
    UNPAID(R.string.onboarding_membership_unpaid),
    LAPSED(R.string.onboarding_membership_lapsed),
    REJECTED(R.string.onboarding_membership_rejected);

    /**
     * of matches entry names ignoring case, so "lapsed" gives LAPSED, while "active", "pending",
     * "none" and any unknown status give null.
     */
    companion object
    {
        /** The problem a membership status names; null for a member who may go on. */
        fun of(status: String): ExternalMembershipProblem? = entries.firstOrNull { it.name.equals(status, ignoreCase = true) }
    }
}
