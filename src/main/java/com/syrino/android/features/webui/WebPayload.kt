package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.ContrastStyle
import java.io.Serializable

/**
 * What a web screen shows: [targetUrl], and whether it is an internal Web UI page (signed in,
 * with the JS bridge) or an external one (a Done footer, a caller-given [titleText]).
 */
data class WebPayload(
    val targetUrl: String = "",
    val isExternalUrl: Boolean = false,
    val titleText: String = "",
    val contrastStyle: ContrastStyle = ContrastStyle.DEFAULT,
    val spaceContext: Space? = null,
    /** User, space, branding and content are reloaded before the screen leaves. */
    val refreshDataOnExit: Boolean = false,
    /** The opener waits for a result, so even an empty one is posted. */
    val callerExpectingResult: Boolean = false,
) : Serializable {

    val isEmpty: Boolean
        get() = targetUrl.isBlank()

    /** Internal pages are shown signed in, with a fresh mobile access token. */
    fun requiresAuthentication(): Boolean = !isExternalUrl

    companion object {
        @JvmStatic
        fun empty(): WebPayload = WebPayload()
    }
}
