package com.syrino.android.features.live

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicBoolean

/** Job 5: the going-live countdown shows a spinner, counts down and then hands over. */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastLoadingTest : LiveTestSupport() {
    @Test
    fun countdownCountsToOneThenFinishes() {
        val finished = AtomicBoolean(false)
        val component = LiveBroadcastLoadingComponent(LiveBroadcastLoadingModel(3, MNAction { finished.set(true) }))
        ComponentScreen().apply { this.component = component }.show()
        idle()
        val message = component.rootView.findViewById<TextView>(R.id.message_text)
        val spinner = component.rootView.findViewById<View>(R.id.progress_circle)
        assertEquals(View.VISIBLE, spinner.visibility)

        val seen = mutableListOf<String>()
        waitFor {
            message.text.toString().takeIf { it.isNotEmpty() && it != seen.lastOrNull() }?.let { seen += it }
            finished.get()
        }
        assertEquals(listOf("3", "2", "1"), seen)

        // The final stage drops the spinner once the count is over.
        component.setLoadingMode(1)
        waitFor { spinner.visibility == View.GONE }
    }
}
