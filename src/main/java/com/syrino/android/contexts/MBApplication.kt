package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import com.syrino.android.app.events.CommandBus
import com.syrino.android.app.events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The app process: holds the application context, the running [MainActivity] and the scope
 * for work that outlives a screen.
 */
class MBApplication : Application()
{
    override fun onCreate()
    {
        super.onCreate()
        instance = this
    }

    companion object
    {
        private lateinit var instance: MBApplication

        @JvmStatic
        val context: Context get() = instance

        /** Set by [MainActivity] when it is created. */
        @JvmStatic
        lateinit var mainActivity: MainActivity

        @JvmStatic
        fun isMainActivityInitialized(): Boolean = ::mainActivity.isInitialized

        /** Work that outlives a screen (list fetches, background saves). */
        @JvmStatic
        val scope: CoroutineScope = MainScope()

        /** The app's events, for every screen that listens. */
        @JvmStatic
        val eventBus: EventBus get() = EventBus

        /** Navigation commands, each carried out once by the navigator. */
        @JvmStatic
        val navigationBus: CommandBus<Any> = CommandBus()
    }
}
