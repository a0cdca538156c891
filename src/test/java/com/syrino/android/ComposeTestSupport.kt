package com.syrino.android

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher

/**
 * Compose keeps one main dispatcher per process, bound to the Choreographer of the first test;
 * Robolectric gives each test a new one, so later tests would never recompose. Each test that shows
 * Compose content binds a fresh dispatcher to the current Choreographer first.
 */
fun freshComposeDispatcher()
{
    val dispatcher = AndroidUiDispatcher::class.java.getDeclaredConstructor(Choreographer::class.java, Handler::class.java)
        .apply { isAccessible = true }.newInstance(Choreographer.getInstance(), Handler(Looper.getMainLooper()))
    val main = AndroidUiDispatcher::class.java.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
    main.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(main, dispatcher + dispatcher.frameClock)
}
