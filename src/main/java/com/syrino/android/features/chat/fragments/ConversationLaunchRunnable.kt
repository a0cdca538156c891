package com.syrino.android.features.chat.fragments

import kotlinx.coroutines.launch

/**
 * Launches a coroutine in the fragment's scope, if it has one
 */
class ConversationLaunchRunnable(
  private val fragment: BaseConversationDetailFragment,
  private val refresh: Boolean,
  private val limit: Int
) : Runnable {
  override fun run() {
    // Does nothing when the scope is null, so no load starts and no error is raised.
    fragment.coroutineScope?.launch(block = ConversationLoadCoroutine(refresh, fragment, limit, null))
  }
}
