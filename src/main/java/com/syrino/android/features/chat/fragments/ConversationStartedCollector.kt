package com.syrino.android.features.chat.fragments

import androidx.activity.b0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.eventBus

/**
 * Collects the fragment's event bus while the fragment is at least started.
 */
class ConversationStartedCollector(private val fragment: FlexSpaceConversationDetailFragment) {

  /**
   * Suspends until the fragment's lifecycle is destroyed; collection stops below STARTED and
   * restarts from a fresh subscription when started again.
   */
  suspend fun collect() {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      // Each restart subscribes anew, so events emitted while stopped are not delivered by this
      // collector.
      fragment.eventBus.subscribe().collect(b0_2(fragment, 8))
    }
  }
}
