package com.syrino.android.features.webui

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.webui.screens.WebFragment

/** The Web UI's pages (served with the API), each as a web screen to show. */
object WebUiNavigator
{
    /** Pages of the current network. */
    @JvmStatic
    fun inNetwork() = Pages("networks/${Network.current().id}")

    class Pages(private val path: String)
    {
        fun settingsBillingUpgrade(): WebFragment = page("settings/billing/upgrade")

        private fun page(page: String) = WebFragment.create(WebPayload("${NetworkPresenter.baseUrl}$path/$page"))
    }
}
