/*
 * Serializable MNAction whose caseIndex picks one of three operations on a
 * FlexSpaceConversationDetailFragment: 0 launches flexSpaceDetailCoroutine, 1 marks the composer
 * model dirty, and any other value submits the prompt.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import kotlinx.coroutines.launch

// caseIndex selects which action this instance runs.
class FlexSpaceActionRunnable(
    val fragment: FlexSpaceConversationDetailFragment,
    val caseIndex: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // Launched in the fragment's lifecycleScope, so the coroutine is cancelled once
                // that lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    flexSpaceDetailCoroutine(fragment)
                }
            }
            1 -> {
                fragment.composer.model.markDirty()
            }
            else -> {
                fragment.onPromptSubmitClicked()
            }
        }
    }
}
