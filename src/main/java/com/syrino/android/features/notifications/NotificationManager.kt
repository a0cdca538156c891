package com.syrino.android.features.notifications

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.contexts.MBApplication

/** The member's notifications: the screens that show them listen for [ACTION_UPDATED]. */
object NotificationManager
{
    const val ACTION_UPDATED = "event:data:notifications_updated"

    /** Tells the screens that show notifications (by a local broadcast) that they have changed. */
    @JvmStatic
    fun broadcastNotificationUpdate()
    {
        LocalBroadcastManager.getInstance(MBApplication.context).sendBroadcast(Intent(ACTION_UPDATED))
    }
}
