/*
 * Stand-in for the Intercom SDK's in-app overlay presenter (not served): just the
 * optimizer-named config hand-off the app's ActionHandler calls; the presenter keeps the config.
 */
package io.intercom.android.sdk.overlay

import io.intercom.android.sdk.identity.AppConfig

class OverlayPresenter
{
    var appConfig: AppConfig? = null
        private set

    companion object
    {
        @JvmStatic
        fun c(presenter: OverlayPresenter, config: AppConfig): Any = Unit.also { presenter.appConfig = config }
    }
}
