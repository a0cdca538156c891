package com.syrino.android.app.models.branding

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.CurrentSession
import java.io.Serializable

/**
 * How the current network presents the app: its name, logo and colours, reloaded when the
 * member may have changed them (leaving the web settings).
 *
 * A branding is not changed once made: [refresh] puts a new one in the session, which screens
 * read through [current]. The colours stay as they were, as the API gives none the app can show.
 */
class Branding(
    val networkId: Long = 0L,
    val appName: String = "",
    val logoUrl: String = "",
    val theme: SpaceTheme = SpaceTheme.DEFAULT,
) : Serializable {

    /**
     * Reloads the network's branding from the API and makes it the session's; waits for it and
     * answers what [onSuccess] (given the new branding) or [onFailure] makes of the outcome.
     */
    suspend fun <R> refresh(handler: Any?, onSuccess: (Branding) -> R, onFailure: (CommandError) -> R): R {
        // A branding made before sign-in names no network: it is the current network's to load.
        val networkId = networkId.takeIf { it != 0L } ?: Network.current().id
        return NetworkPresenter.getBranding(handler, networkId).fold(
            onSuccess = { data ->
                val branding = Branding(networkId, data.appName, data.logoUrl, theme)
                CurrentSession.branding = branding
                onSuccess(branding)
            },
            onFailure = { onFailure(it as? CommandError ?: CommandError(it.message, cause = it)) },
        )
    }

    companion object {
        /** The current network's branding; the app's own before sign-in. */
        @JvmStatic
        fun current(): Branding = CurrentSession.branding
    }
}
