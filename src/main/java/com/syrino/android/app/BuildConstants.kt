package com.syrino.android.app

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * Per-build constants that [com.syrino.android.app.managers.Config] reads lazily.
 */
object BuildConstants
{
    /** The API server; the `syrino.server.url` system property points it elsewhere. */
    @JvmField
    val SERVER_URL: String = System.getProperty("syrino.server.url", "http://127.0.0.1:8080/")

    const val LINK_SCHEME_PROTOCOL = "syrino"

    @JvmField
    val APP_MAIN_COLOR = MNColor(R.color.app_main_color)
}
