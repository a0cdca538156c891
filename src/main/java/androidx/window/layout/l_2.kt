package androidx.window.layout

import android.app.Activity
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import util.LayoutCallbackAdapter

/**
 * Collects the WindowLayoutInfo updates of an activity into a [FlowCollector].
 */
class l_2(
    val d: WindowInfoTrackerImpl,
    val e: Activity
) {
    suspend fun invoke(collector: FlowCollector<WindowLayoutInfo>) {
        // keeps up to 10 updates, dropping the oldest ones once full
        val chan = Channel<WindowLayoutInfo>(
            10, BufferOverflow.DROP_OLDEST)
        // The consumer feeds each layout update into chan, and the loop below drains it.
        val consumer = k_2(chan, 0)
        val layoutChangeCallback = LayoutCallbackAdapter(24)
        d.b.registerLayoutChangeCallback(
            e,
            layoutChangeCallback,
            consumer
        )
        try {
            for (value in chan) {
                // pass all values to the collector
                collector.emit(value)
            }
        } finally {
            // Runs even when collection is cancelled or emit throws, so the callback never
            // outlives the collector.
            d.b.unregisterLayoutChangeCallback(consumer)
        }
    }
}
