/*
 * Suspends on the fragment's conversation.refresh(), then runs action for NoOp or Success, or
 * passes the error to consumer for Error.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult

internal suspend fun conversationRefreshCoroutine(
    fragment: BaseConversationDetailFragment,
    action: MNAction,
    consumer: MNConsumer<CommandError>
) {
    val result = fragment.conversation.refresh()

    when (result) {
        // NoOp goes down the same path as Success, so the caller carries on even when the refresh
        // loaded nothing.
        PageLoadResult.NoOp -> {
            action.run()
        }
        is PageLoadResult.Error -> {
            consumer.accept(result.error)
        }
        is PageLoadResult.Success -> {
            action.run()
        }
    }
}
