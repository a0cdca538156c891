package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.coroutineScope

/** Loads the message a thread hangs off, names its author in the composer's hint, and shows it on top. */
@Suppress("FunctionName")
suspend fun LoadThreadConversationCoroutine(fragment: ThreadConversationDetailFragment) = coroutineScope {
    ReplyHintUpdater(fragment)(this)
    fragment.markChanged()
}
