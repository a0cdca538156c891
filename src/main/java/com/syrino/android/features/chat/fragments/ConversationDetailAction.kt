/*
 * Runs one conversation detail screen update chosen by the integer code fixed at construction.
 * runThrows switches on that code and calls into the fragment to refresh the adapter, post a
 * deferred task, set the composer idle, finish a send, reveal the loaded list, or log an archive
 * or mute change.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import runnables.DeferredRunnable

import java.io.Serializable

import timber.log.Timber

/**
 * Individual Conversation Action: the action picks what is done on the conversation detail screen
 */
class ConversationDetailAction(
  private val fragment: LegacyBaseConversationDetailFragment,
  private val action: Int
) : MNAction, Serializable {
  override fun runThrows() {
    // Codes 4, 5 and any code outside 0 to 8 all end in onMessageSent.
    when (action) {
      0 -> {
        fragment.adapter.notifyDataSetChanged()
      }
      1 -> {
        // Posts to the UI thread instead of running inline, handing the deferred task the fragment
        // and code 10.
        AppUtil.runOnUiThread(DeferredRunnable(fragment, 10))
      }
      2 -> {
        // Re-dispatches through the fragment with code 9, which falls to the else branch and so
        // ends in onMessageSent.
        fragment.runAction(ConversationDetailAction(fragment, 9))
      }
      3 -> {
        (fragment.composer.model as ComposerBarModel).markIdle()
      }
      4 -> {
        fragment.onMessageSent()
      }
      5 -> {
        fragment.onMessageSent()
      }
      6 -> {
        // The loading placeholder is removed before the recycler is made visible and the title
        // refreshed.
        fragment.removeBodyComponent(fragment.loadingPlaceholder)
        (fragment.recycler.model as RecyclerModel).toggleGone(false)
        fragment.updateTitle()
      }
      7 -> {
        Timber.d("Conversation ${fragment.conversation.id} Archived...")
        // After archiving, the screen leaves by handling a back press.
        FragmentNavigator.handleBackPressed()
      }
      8 -> {
        if (fragment.conversation.isMuted) {
          Timber.d("Conversation ${fragment.conversation.id} is muted...")
        } else {
          Timber.d("Conversation ${fragment.conversation.id} is not muted...")
        }
        // The title is refreshed whether or not the conversation is muted.
        fragment.updateTitle()
      }
      else -> {
        fragment.onMessageSent()
      }
    }
  }
}
