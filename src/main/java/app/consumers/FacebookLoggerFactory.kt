/*
 * Supplies a new Facebook AppEventsLogger bound to the application context on every invoke call.
 */
package app.consumers

import com.facebook.appevents.AppEventsLogger
import com.syrino.android.contexts.MBApplication

object FacebookLoggerFactory : () -> AppEventsLogger {
    override operator fun invoke(): AppEventsLogger =
        AppEventsLogger.newLogger(MBApplication.context)
}
