/*
 * Runs the text enhancement: on success it replaces the selection and keeps the old text for undo,
 * on failure it shows an error, and in either case it clears the busy state.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.utils.DialogUtil

internal suspend fun PostFragment.enhanceTextCoroutine(text: String, prompt: String) {
    enhanceText.invoke(text, prompt).let { result ->
        when(result) {
            is SimpleResult.Success -> {
                // The undo action (id 3 in PostFragmentActionRunnable) pops this text back.
                descriptionHistory.push(text)
                composerComponent.replaceSelectedText(result.data)
                composerToolbarComponent.toggleMakeItBetterUndoButton(true)
            }
            is SimpleResult.Failure -> DialogUtil.showError(result.error)
        }

        toggleMakeItBetterBusy(false)
    }
}
