package com.syrino.android.contexts.services

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter

/**
 * Push registration: hands this installation's messaging token to the API, so the server can
 * reach the member's device, and names the topics every installation listens on.
 */
object RegistrationIntentService
{
    /** Topics every installation subscribes to, whatever network its member is in. */
    @JvmField
    val globalTopics = listOf("global")

    @JvmStatic
    fun updateFCMInstallation(token: String, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.registerPushToken(null, token, onSuccess, onError)
}
