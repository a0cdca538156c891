/*
 * Wraps a save result so that failure and success both run the same callback, and failure is also
 * logged.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError

import java.io.Serializable

import timber.log.Timber

class SaveResultConsumer(
  private val callback: () -> Unit,
  private val result: Int
) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    // Result 0 receives the error, any other the saved space
    when (result) {
      0 -> {
        // The cast throws before the callback runs if code 0 is given a value that is not a
        // CommandError.
        val error = value as CommandError
        callback()
        Timber.e("Failed to save user Private Chat changes: ${error.message}")
      }
      else -> {
        value as OwnableSpace
        callback()
      }
    }
  }
}
