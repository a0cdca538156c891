package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import com.syrino.android.app.events.CommandBus
import com.syrino.android.app.events.EventBus
import com.syrino.android.contexts.MBApplication

/** The app's event bus, reached from a screen. */
val Fragment.eventBus: EventBus get() = MBApplication.eventBus

/** The app's navigation command bus, reached from a screen. */
val Fragment.navigationBus: CommandBus<Any> get() = MBApplication.navigationBus
