package com.syrino.android.app.utils

import io.intercom.android.sdk.Intercom

/**
 * The app's way to the Intercom help messenger.
 */
object IntercomUtil
{
    @JvmStatic
    val client: Intercom get() = Intercom.client()
}
