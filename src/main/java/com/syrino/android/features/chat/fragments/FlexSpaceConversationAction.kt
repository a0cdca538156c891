/*
 * Runs one of three updates on a flex space detail fragment, chosen by kind; any value other than
 * 0 or 1 refreshes the touch handler.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import kotlinx.coroutines.launch

class FlexSpaceConversationAction(val fragment: LegacyFlexSpaceConversationDetailFragment, val kind: Int) : MNAction, Serializable {

  override fun runThrows() {
    when (kind) {
      0 -> {
        val model = fragment.composer.model
        model.markDirty()
      }
      // lifecycleScope cancels this coroutine when the fragment is destroyed.
      1 -> fragment.lifecycleScope.launch { FlexSpaceHiddenEventCoroutine(fragment).run() }
      else -> fragment.refreshTouchHandler()
    }
  }
}
