/*
 * Reloads the fragment's current conversation.
 */
package com.syrino.android.features.chat.fragments

suspend fun BaseConversationDetailFragment.refreshConversation() {
    conversation.refresh()
}
