/*
 * Handles composer bar events by mode. Mode 0 starts the system content picker, and the picked
 * file comes back through ActivityResultConsumer. Any other mode sends a typing event.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

import java.io.Serializable

import timber.log.Timber

/**
 * Composer bar callback: [mode] 0 opens a file picker for an attachment, any other mode signals typing.
 */
class ConversationInputConsumer(
    val fragment: LegacyBaseConversationDetailFragment,
    val mode: Int,
) : MNBiConsumer<ComposerBarModel?, Any?>, Serializable {
    override fun acceptThrows(model: ComposerBarModel?, value: Any?) {
        when (mode) {
            0 -> {
                // In mode 0, value must be an MNConsumer; it receives the picked file's
                // LocalFileInfo.
                val consumer = value as MNConsumer<*>
                Timber.d("File Attachment Button Clicked...")
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                // A new request code is made for each click. The handler is registered with that
                // same code before the picker starts, so ActivityResultConsumer's match check
                // passes; mode 1 selects its step-by-step checks.
                val requestCode = IdFactory.generateActivityResultRequestCode()
                FullScreenContainerDialog.getInstance()
                fragment.setActivityResultHandler(ActivityResultConsumer(requestCode, consumer, 1))
                fragment.startActivityForResult(intent, requestCode)
            }
            else -> {
                // In this mode value must be a Boolean. false sends nothing, and a null value
                // makes the cast throw.
                if (value as Boolean) fragment.conversation.sendTypingEvent()
            }
        }
    }
}
