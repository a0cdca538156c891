package com.syrino.android.legacy

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.contexts.MBApplication

/** Broadcasts inside the app only (LocalBroadcastManager), for screens listening by event name. */
object BroadcastUtil
{
    @JvmStatic
    fun sendLocalBroadcast(name: String, extras: Bundle)
    {
        LocalBroadcastManager.getInstance(MBApplication.context).sendBroadcast(Intent(name).putExtras(extras))
    }
}
