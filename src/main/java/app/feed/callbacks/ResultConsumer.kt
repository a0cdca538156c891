/*
 * Turns the result of an async command or lookup into what a caller's consumer expects, choosing
 * the branch by the integer callbackType. Each branch casts value to the type its code assumes: an
 * error, an optional file, a list wrapper, contacts, a space, an asset or a boolean. It may log or
 * show a dialog, then passes the value on, converted, or replaced. A single instance always takes
 * one branch, so the creator must pair each code with the result type it will receive.
 */
package app.feed.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Shared consumer whose behaviour is selected by callbackType
class ResultConsumer (
    val callbackType: Int,
    val callback: MNConsumer<Any?>?) : MNConsumer<Any?>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(value: Any?) {

        // A value of the wrong type throws ClassCastException at the cast. Branches that call
        // callback!! throw NullPointerException when callback is null.
        when (callbackType) {
            0 -> {
                val error = value as CommandError
                Timber.e("Failed to delete post: ${error.message}")
                MNCallback.safeInvoke(callback, error)
            }
            1 -> {
                val optionalFile = value as MNOptional<LocalFileInfo>
                val localFile = optionalFile.value
                // An empty optional calls nothing, so callback is never told that the file was
                // missing.
                if (localFile != null)
                    callback?.accept(localFile)
            }
            2 -> {
                val optionalFile = value as MNOptional<FileInfo>
                // The wrapped value must be a LocalFileInfo or null. Only an image file is
                // forwarded, and an empty optional or a non-image file ends the call silently.
                val file: FileInfo? = optionalFile.value as LocalFileInfo?
                if (file != null && file.isImage()) {
                    MNCallback.safeInvoke(callback, file)
                }
            }
            3 -> callback!!.accept(value as String)
            // toList copies the items into a new list before handing them on. Branch 27, by
            // contrast, passes items as they are.
            4 -> callback!!.accept((value as ListData<*>).items.toList())
            5 -> {
                val error = value as CommandError
                Timber.d("Failed to query for hashtags: ${error.message}")
                callback!!.accept(error)
            }
            6 -> callback!!.accept((value as ListData<*>).items.toList())
            7 -> {
                val error = value as CommandError
                Timber.d("Failed to query for hashtags: ${error.message}")
                callback!!.accept(error)
            }
            8 -> {
                val error = value as CommandError
                Timber.w("Failed fetching upcoming events!")
                callback?.accept(error)
            }
            9 -> {
                // distinctBy keeps the first contact for each key, and sortedBy keeps equal names
                // in their prior order. For example, "12 34" and "1234" share the key "1234", so
                // only the earlier contact survives before sorting by name.
                val contacts = value as List<ContactBody>
                // Keep one contact per phone number, ignoring spaces
                val sortedContacts = contacts
                    .distinctBy { it.phone.removeAllSpaces() }
                    .sortedBy { it.name }
                // The sorted result is wrapped in an ArrayList, so the consumer receives that
                // concrete type.
                callback!!.accept(ArrayList(sortedContacts))
            }
            10 -> {
                val space = value as OwnableSpace
                callback!!.accept(space)
            }
            11 -> {
                // The error is only type-checked here. Callback receives Network.current() instead
                // of the error.
                value as CommandError
                callback!!.accept(Network.current())
            }
            12 -> {
                val imageAsset = value as AssetData
                Timber.d("Base64 Image Upload Success!")
                MNCallback.safeInvoke(callback, imageAsset)
            }
            13 -> {
                val commandError = value as CommandError
                Timber.w("Base64 Image Upload Failure: %s", commandError.message)
                MNCallback.safeInvoke(callback, commandError)
            }
            14 -> {
                val commandError = value as CommandError
                MNCallback.safeInvoke(callback, commandError)
            }
            15 -> {
                val imageAsset = value as AssetData
                Timber.d("Asset URL Upload Success!")
                MNCallback.safeInvoke(callback, imageAsset)
            }
            16 -> {
                val commandError = value as CommandError
                Timber.w("Asset URL Failure: %s", commandError.message)
                MNCallback.safeInvoke(callback, commandError)
            }
            // Callback must be non-null here, and the value must be a Boolean.
            17 -> callback!!.accept((value as Boolean))
            18 -> MNCallback.safeInvoke(callback, value as CommandError)
            19 -> {
                val commandError = value as CommandError
                Timber.w("Could not mark notifications as read: ${commandError.message}")
                MNCallback.safeInvoke(callback, commandError)
            }
            20 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            21 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            22 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            23 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            24 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            25 -> {
                val commandError = value as CommandError
                callback!!.accept(commandError)
            }
            26 -> {
                val commandError = value as CommandError
                // The error is shown to the user in a dialog, and callback then receives false
                // instead of the error itself.
                DialogUtil.showError(commandError)
                callback!!.accept(false)
            }
            // Items go to the consumer as they are, without a copy.
            27 -> callback!!.accept((value as ListData<*>).items)
            28 -> {
                Timber.w("Could not obtain bundle list: %s", (value as CommandError).message)
                // A failure reaches callback as an empty ArrayList, which it cannot tell apart
                // from an empty bundle list.
                callback!!.accept(ArrayList<Any?>())
            }
            else -> {
                val error = value as CommandError
                Timber.e("Network Search Failed: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
