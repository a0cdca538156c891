package com.syrino.android.features.webui

import com.syrino.android.features.webui.screens.WebFragment

/** Opens Web UI pages. */
object WebUiLauncher
{
    @JvmStatic
    fun show(page: WebFragment) = page.show()
}
