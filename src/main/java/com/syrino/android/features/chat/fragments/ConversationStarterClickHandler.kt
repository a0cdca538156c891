/*
 * Handles a conversation starter button click. It shows a loading label at once, then fetches the
 * starter in a coroutine tied to the fragment's lifecycle.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

import kotlinx.coroutines.launch

class ConversationStarterClickHandler(
    private val button: ButtonModel,
    private val fragment: LegacyBaseConversationDetailFragment,
) : Function2<@kotlin.ParameterName(name = "model") ButtonModel, @kotlin.ParameterName(name = "unlocker") MNAction, Unit> {
    /**
     * The model argument is unused; the text change goes to the button given at construction.
     */
    override fun invoke(model: ButtonModel, unlocker: MNAction) {
        button.setButtonText(MNString.fromStringRes(R.string.conversation_starter_loading))
        // The button is marked dirty so the loading text is actually redrawn.
        button.markDirty()
        fragment.lifecycleScope.launch {
            fragment.fetchConversationStarter(button, unlocker)
        }
    }
}
