/*
 * Sends one network or UI result to callback, with the handling chosen by the fixed origin code,
 * so a single serializable class can serve many call sites. Each branch casts result to the type
 * its origin expects, so a result of the wrong type throws ClassCastException. Most error branches
 * log the CommandError and then pass on the error, false or an empty list. Success branches adapt
 * the data first, for example turning event or post data into a feed card.
 */
package about.network

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.utils.DialogUtil
import helpers.ArgumentsMapHelper
import timber.log.Timber
import java.io.Serializable

// origin selects which call site's result handling this consumer performs
class NetworkResultConsumer(
  val origin: Int,
  val callback: MNConsumer<Any>
): MNConsumer<Any?>, Serializable {
  /**
   * A null result throws in every branch, because each one casts result to a non-null type.
   */
  override fun acceptThrows(result: Any?) {
    when (origin) {
      0 -> {
        Timber.w("Could not obtain host and moderator list: %s", (result as CommandError).message)
        // On a host and moderator failure callback gets an empty list instead of the error, the
        // same as in HostsListConsumer's error path.
        callback.accept(mutableListOf<Any>())
      }
      1 -> callback.accept(result as BundleData)
      2 -> {
        val error = result as CommandError
        Timber.e("Could not fetch existing member conversation: ${error.message}")
        // The failure reaches callback as false, not as the CommandError.
        MNCallback.safeInvoke(callback, false)
      }
      3 -> {
        // Only a non-null image file is forwarded; an empty optional or a non-image file leaves
        // callback uninvoked.
        val file = (result as MNOptional<*>).value as LocalFileInfo?
        if (file != null && file.isImage()) {
          MNCallback.safeInvoke(callback, file)
        }
      }
      4 -> {
        // This is identical to origin 3 but has its own code.
        val file = (result as MNOptional<*>).value as LocalFileInfo?
        if (file != null && file.isImage()) {
          MNCallback.safeInvoke(callback, file)
        }
      }
      // Gif data and gif errors both go to Gifs, which decides what callback receives.
      5 -> Gifs.acceptGifData(callback, result as TenorGifData)
      6 -> Gifs.acceptGifError(callback, result as CommandError)
      7 -> {
        val error = result as CommandError
        // Gives checkedAccept the callback, the literal "$onError" name, the error, and an
        // "error"/error pair; origins 8 and 10 repeat this exactly.
        ArgumentsMapHelper.checkedAccept(callback, "\$onError", error, "error", error)
      }
      8 -> {
        val error = result as CommandError
        ArgumentsMapHelper.checkedAccept(callback, "\$onError", error, "error", error)
      }
      9 -> {
        val listData = result as ListData<*>
        // An empty list gives callback an empty string; otherwise the items are copied into an
        // ArrayList and callback receives what MembersNotMentionedPopup.showAppropriateDialog
        // returns.
        if (listData.isEmpty()) {
          callback.accept(String.empty())
        } else {
          callback.accept(MembersNotMentionedPopup.showAppropriateDialog(ArrayList(listData.items)))
        }
      }
      10 -> {
        val error = result as CommandError
        ArgumentsMapHelper.checkedAccept(callback, "\$onError", error, "error", error)
      }
      11 -> {
        val error = result as CommandError
        // Origins 11 through 19 all log and pass the CommandError itself, differing only in
        // message and log level; 17 logs at debug level.
        Timber.e("Target comment fetch failure: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      12 -> {
        val error = result as CommandError
        Timber.e("Default comment thread fetch failure ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      13 -> {
        val error = result as CommandError
        Timber.e("Root comments fetch failure: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      14 -> {
        val error = result as CommandError
        Timber.e("Children comments fetch failure: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      15 -> {
        val error = result as CommandError
        Timber.e("Children comments fetch failure: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      16 -> {
        val error = result as CommandError
        Timber.e("Delete comment failed: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      17 -> {
        val error = result as CommandError
        Timber.d("Request to validate member IDs for mention failed: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      18 -> {
        val error = result as CommandError
        Timber.e("Targeted comment thread fetch failure: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      19 -> {
        val error = result as CommandError
        Timber.e("Failed to fetch child thread: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }

      // Button components pass straight through; the generic cast of callback is unchecked, so
      // only the cast of result is checked at runtime.
      20 -> (callback as MNConsumer<ProgressButtonComponent>).accept(result as ProgressButtonComponent)
      21 -> (callback as MNConsumer<LegacyButtonComponent>).accept(result as LegacyButtonComponent)

      // Wraps the result string as a text attachment named DB_Logs.txt.
      22 -> (callback as MNConsumer<BugAttachment>).accept(BugAttachment.createTextFile("DB_Logs.txt", (result as String)))

      23 -> {
        // Forwards the error without logging it.
        MNCallback.safeInvoke(callback, result as CommandError)
      }
      24 -> {
        // Origins 24 and 25 show the error through DialogUtil before callback receives it.
        DialogUtil.showError(result as CommandError)
        (callback as MNConsumer<CommandError>).accept(result)
      }
      25 -> {
        DialogUtil.showError(result as CommandError)
        (callback as MNConsumer<CommandError>).accept(result)
      }

      26 -> {
        // Builds a PostCard from the event data and stores a card built from the same data in Feed
        // with false as the second argument; callback then receives the card.
        val card = PostCard.create(result as EventData).also {
          Feed.storeCard(PostCard.create(result as EventData), false)
        }
        val cb = callback as MNConsumer<PostCard>
        cb.accept(card)
      }
      27 -> {
        // Same flow as origin 26, but built from PostData.
        val card = PostCard.create(result as PostData).also {
          Feed.storeCard(PostCard.create(result as PostData), false)
        }
        val cb = callback as MNConsumer<PostCard>
        cb.accept(card)

      }
      28 -> {
        val error = result as CommandError
        Timber.e("Could not remove saved post: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
      else -> {
        // Every origin not matched above, including negative values, is handled as a failure to
        // save a post.
        val error = result as CommandError
        Timber.e("Could not save post: ${error.message}")
        MNCallback.safeInvoke(callback, error)
      }
    }
  }
}
