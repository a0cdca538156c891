package com.syrino.android.features.notifications

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import kotlinx.coroutines.CompletableDeferred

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

    /** Completes a page load of the notifications list with the page's size and whether more follow. */
    @JvmStatic
    fun onPageLoaded(deferred: CompletableDeferred<Any?>, page: ListData<*>)
    {
        deferred.complete(PageLoadResult.Success(page.items.size, page.totalCountAfter > 0))
    }
}
