package com.syrino.android.app.managers

import android.content.ComponentName
import android.content.Intent
import app.navigation.callbacks.DispatchConsumer
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Moves of the whole app between its states.
 */
object App
{
    /**
     * Ends the current flow after a failure it cannot recover from: the member is told, and the
     * app starts over from its launch screen in a fresh task, so no screen of the failed flow
     * stays behind.
     */
    @JvmStatic
    fun beginTerminalFailure()
    {
        Timber.e("Terminal failure: restarting the app from its launch screen")
        ToastUtil.showError(R.string.app_restarted_after_failure)
        restartFromLaunch()
    }

    /**
     * Signs the member out: the server ends the session, the app forgets the member and their
     * network (keeping the network as [AppSession.previousNetwork], to sign in to again) and
     * starts over from its launch screen. [onComplete] hears true when the server ended the
     * session, false when it could not be reached or refused; the member is signed out on this
     * device either way, as a member who asked to leave must not stay signed in.
     */
    @JvmStatic
    fun signOut(handler: SubscriptionHandler?, onComplete: MNConsumer<in Boolean>)
    {
        NetworkPresenter.signOut(
            handler,
            MNAction { finishSignOut(true, onComplete) },
            MNConsumer<CommandError> { error ->
                Timber.w("Sign-out failed on the server: %s", error.message)
                finishSignOut(false, onComplete)
            }
        )
    }

    private fun finishSignOut(serverSignedOut: Boolean, onComplete: MNConsumer<in Boolean>)
    {
        val network = CurrentSession.network
        if (network.isValid()) AppSession.previousNetwork = network
        CurrentSession.clear()
        Realtime.disconnect()
        // A comment left written, and the activity indicators, are the member's who left.
        DraftComment.clear()
        IndicatorsRepository.indicators.clear()
        // Links that arrive from now on wait for the next sign-in instead of opening screens of
        // the member who left.
        LaunchManager.updateState(LaunchManager.State.LAUNCHING)
        onComplete.accept(serverSignedOut)
        restartFromLaunch()
    }

    // Onboarding and membership: entering and switching networks.

    /**
     * Shows the app's main screen for the session's network: in place of every screen shown, or
     * after starting the app over from its launch screen when [restart].
     */
    @JvmStatic
    fun launchAppCore(restart: Boolean)
    {
        if (restart) restartFromLaunch()
        else
        {
            FragmentNavigator.showFragment(MainContainerFragment.create(), clearStack = true)
            beginMemberSession()
        }
    }

    /** A signed-in member is in the app (at a start, or from onboarding): their device registers for push, their settings load, and realtime news comes in. */
    @JvmStatic
    fun beginMemberSession()
    {
        registerForPush()
        loadMemberSettings()
        Realtime.connect()
    }

    /** The member's own private-chat switch, which the chat screens read from the user, comes with their settings. */
    private fun loadMemberSettings() = NetworkPresenter.getSettings(null,
        MNConsumer { User.current().isPrivateChatEnabled = it.privateChatEnabled }, MNConsumer { Timber.w("Settings not loaded: %s", it.message) })

    /**
     * A signed-in member's device registers for push: the messaging token goes to the API and the
     * global topics are joined (DispatchConsumer 17); a failure is logged (18).
     */
    private fun registerForPush()
    {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { DispatchConsumer(17).accept(it) }
            .addOnFailureListener { DispatchConsumer(18).accept(it) }
    }

    /**
     * Switches to network [networkId]: it becomes the network being joined, and its gates take the
     * member in (or to what stands in the way). [onComplete] hears whether the network was found.
     */
    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler?, networkId: Long, onComplete: MNConsumer<in Boolean>)
    {
        AppSession.setIntermediateNetwork(handler, networkId, MNConsumer { result ->
            onComplete.accept(result.isSuccess)
            if (result.isSuccess) ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
        })
    }

    /** Starts the app over from its launch screen in a fresh task, closing every screen. */
    private fun restartFromLaunch()
    {
        val context = MBApplication.context
        context.startActivity(Intent.makeRestartActivityTask(ComponentName(context, MainActivity::class.java)))
    }
}
