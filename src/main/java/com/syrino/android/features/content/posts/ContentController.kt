package com.syrino.android.features.content.posts

import com.syrino.android.features.webui.WebUiNavigator

/** Opens content of the current network: [selectNetworkInfo] chooses it, `go()` shows it. */
object ContentController
{
    @JvmStatic
    fun selectNetworkInfo() = Selection { WebUiNavigator.inNetwork().about().show() }

    class Selection(private val show: () -> Unit)
    {
        fun go() = show()
    }
}
