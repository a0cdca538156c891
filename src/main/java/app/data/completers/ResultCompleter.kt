/*
 * ResultCompleter turns a callback-style network response into a coroutine result. The caller
 * builds it with a CompletableDeferred and a variant number, passes it wherever an MNConsumer is
 * expected, and awaits the deferred. When acceptThrows runs, it casts the received value to the
 * type that variant expects. It then completes the deferred with a SimpleResult, a PageLoadResult
 * or a plain Boolean, or hands the deferred to NotificationManager. Some failure variants also log
 * the error message through Timber first.
 */
package app.data.completers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Network callback that completes [deferred] with the value or error it receives;
 * [variant] selects which request's callback this instance stands for.
 */
class ResultCompleter(
  @JvmField val deferred: CompletableDeferred<Any?>,
  @JvmField val variant: Int
) : MNConsumer<Any?>, Serializable {
  /**
   * Each branch casts o without checking, so the value must match its variant's type or a
   * ClassCastException is thrown and the deferred stays incomplete. If the deferred is already
   * completed, complete returns false and the new value is dropped.
   */
  override fun acceptThrows(o: Any?) {
    // Any variant outside 0 to 28 falls to else, where the value is treated as a CommandError
    // failure.
    when (variant) {
      0 -> deferred.complete(SimpleResult.Success((o as PostData)))
      1 -> {
        val error = o as CommandError
        Timber.d("Failed to query for post: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      2 -> deferred.complete(SimpleResult.Failure(o as CommandError))
      // Variants 3, 7 and 8 report errors as PageLoadResult.Error rather than
      // SimpleResult.Failure, so whoever awaits them must handle the paging result type.
      3 -> deferred.complete(PageLoadResult.Error(o as CommandError))
      // items is copied with toList, whereas variants 9 and 24 deliver the whole ListData and
      // variant 26 passes items as is.
      4 -> deferred.complete(SimpleResult.Success((o as ListData<*>).items.toList()))
      5 -> {
        val error = o as CommandError
        Timber.d("Failed to query for highlighted hashtags: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      // Completing the deferred is left to NotificationManager.onPageLoaded here.
      6 -> NotificationManager.onPageLoaded(deferred, o as ListData<*>)
      7 -> deferred.complete(PageLoadResult.Error(o as CommandError))
      8 -> deferred.complete(PageLoadResult.Error(o as CommandError))
      9 -> {
        Timber.d("Successfully fetched similar members...")
        deferred.complete(SimpleResult.Success((o as ListData<*>)))
      }
      10 -> {
        val error = o as CommandError
        Timber.d("Failed to query for similar members: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      11 -> deferred.complete(SimpleResult.Success((o as MemberData)))
      12 -> deferred.complete(SimpleResult.Failure(o as CommandError))
      // The Boolean is delivered unwrapped, so the awaiter receives true or false directly.
      13 -> deferred.complete(o as Boolean)
      14 -> deferred.complete(SimpleResult.Success((o as ListData<*>).items.toList()))
      15 -> {
        val error = o as CommandError
        Timber.d("Failed to query for locations: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      16 -> deferred.complete(SimpleResult.Success((o as AnswerData)))
      17 -> deferred.complete(SimpleResult.Failure(o as CommandError))
      18 -> deferred.complete(SimpleResult.Success((o as QuizAttemptData)))
      19 -> {
        val error = o as CommandError
        Timber.d("Failed to submit quiz attempt: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      20 -> deferred.complete(SimpleResult.Success((o as QuizAttemptData)))
      21 -> {
        val error = o as CommandError
        Timber.d("Failed to query for given quiz attempt: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      22 -> deferred.complete(SimpleResult.Success((o as QuizAttemptThinData)))
      23 -> {
        val error = o as CommandError
        Timber.d("Failed to query for latest quiz attempt: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      24 -> deferred.complete(SimpleResult.Success((o as ListData<*>)))
      25 -> {
        val error = o as CommandError
        Timber.d("Failed to query for cheers: ${error.message}")
        deferred.complete(SimpleResult.Failure(error))
      }
      26 -> deferred.complete(SimpleResult.Success((o as ListData<*>).items))
      27 -> deferred.complete(SimpleResult.Failure(o as CommandError))
      // Only the text field of the response is delivered.
      28 -> deferred.complete(SimpleResult.Success((o as TextEnhancementResponseData).text))
      else -> deferred.complete(SimpleResult.Failure(o as CommandError))
    }
  }
}
