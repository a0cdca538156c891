/*
 * Runs composer actions for a PostFragment, chosen by actionId, against the fragment's current
 * draft and its composer and toolbar components. Some branches pass further callbacks along. The
 * draft dialog and mention validation receive PostFragmentAction and ActionConsumer instances, and
 * mention failures go to FeedCommandErrorHandler(8).
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import consumers.ActionConsumer

import java.io.Serializable

/**
 * Runs one of the composer actions of a [PostFragment], selected by [actionId].
 */
class PostFragmentActionRunnable(
    val fragment: PostFragment,
    val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            // Only a quick-post draft gets the save-or-revert dialog, so any other draft type
            // makes this a no-op.
            0 -> {
                (fragment.currentDraft as? DraftQuickPost)
                    ?.let {
                        DialogUtil.showSaveOrRevertPostDraftDialog(
                            it,
                            PostFragmentAction(fragment, 12)
                        )
                    }
            }
            1 -> fragment.composerComponent.removeAttachment()
            2 -> fragment.composerComponent.addHashtagPoundAtCursorPosition()
            3 -> {
                // Undo pops the most recent text saved before an enhancement and puts it back in
                // place of the whole text, which the enhancement rewrote.
                if (fragment.descriptionHistory.isNotEmpty()) {
                    fragment.currentDraft.description = fragment.descriptionHistory.pop()
                    fragment.composerComponent.model.markDirty()

                    // Example: two enhancements push two texts. The first undo restores the text
                    // left by the first enhancement; the second restores the original and hides
                    // the undo button.
                    if (fragment.descriptionHistory.isEmpty()) {
                        fragment.composerToolbarComponent.toggleMakeItBetterUndoButton(false)
                    }
                }
            }
            4 -> {
                fragment.applyDraftStyling()
                // The background image is cleared before the colour chosen by ifDarkLight is
                // applied.
                fragment.clearContainerBackgroundImage()
                fragment.withContainerBackgroundColorRes(
                    ifDarkLight(R.color.white, R.color.semantic_placeholder)
                )
            }
            // Looks up suggestions for the text at the composer's selection start.
            5 -> fragment.composerToolbarComponent
                .searchForSuggestions(fragment.composerComponent.getSelectionStart())
            6 -> fragment.currentDraft.validateMention(
                fragment,
                fragment.composerComponent.getMentionText(),
                ActionConsumer(3, PostFragmentAction(fragment, 16)),
                FeedCommandErrorHandler(8)
            )
            else -> {
                // Any id other than 0 to 6 reverts tag edits, refreshes the title and closes the
                // loading dialog.
                fragment.currentDraft.restoreOriginalTags()
                fragment.updateTitle()
                LoadingDialog.close()
            }
        }
    }
}
