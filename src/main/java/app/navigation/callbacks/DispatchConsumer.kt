/*
 * Reacts to one incoming value in a way fixed by kind: logging, closing the loading dialog,
 * showing errors, refreshing the stored location, opening AI chat screens, handling an FCM token,
 * or registering a conversation. Each branch casts the value to the type it expects, so a value of
 * another type makes acceptThrows throw ClassCastException. Some kinds wire up others: kind 17
 * hands DispatchConsumer(19) and ActionDispatcher(20) to the FCM update, and kind 25 hands
 * ActionDispatcher(28) to its error dialog.
 */
package app.navigation.callbacks

import app.actions4.ActionDispatcher
import com.google.android.gms.location.LocationServices
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.extensions.redact
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Serializable consumer that runs one of several callbacks, selected by [kind].
 */
class DispatchConsumer(val kind: Int) : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(it: Any?)
    {
        // Kinds 0 through 28 each have a branch; any other value, such as -1 or 29, reaches else.
        when (kind)
        {
            0 -> Timber.d("Handle URL Success: %s", it as Boolean)
            1 -> Timber.d(it as CommandError)
            2 -> Timber.d("Default Error Handler Invoked. Error: %s", (it as CommandError).message)
            // Kinds 3, 5 to 7, 11 to 13, 15, 16, 19 and 21 only cast, so their sole effect is the
            // type check.
            3 -> it as DeepLinkResult
            4 -> (it as OwnableSpace).eventFeature.apply {
                markNewEvents()
                checkForLiveEvents()
            }
            5, 6, 7 -> it as CommandError
            8 -> {
                DialogUtil.showError(it as CommandError)
                LoadingDialog.close()
            }
            // Kinds 9 and 10 act alike: on true with a Google API client present, the fused last
            // location is stored in LocationTracker; otherwise nothing happens.
            9 -> if (it as Boolean) {
                MBApplication.mainActivity.googleApiClient?.let { client ->
                    LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(client)
                }
            }
            10 -> (it as Boolean).let {
                if (it) {
                    MBApplication.mainActivity.googleApiClient?.let { client ->
                        LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(client)
                    }
                }
            }
            11 -> it as Boolean
            12, 13 -> it as CommandError
            14 -> {
                Timber.d("Refresh Completed: %s", it as Boolean)
                LoadingDialog.close()
            }
            15, 19 -> it as CommandError
            // Kind 16 also accepts null, since the cast target is nullable.
            16 -> it as CommandError?
            17 -> (it as String).apply {
                // The token passes through redact() before it is logged.
                Timber.d("FCM Registration Token: ${redact()}")
                RegistrationIntentService.updateFCMInstallation(this, ActionDispatcher(20), DispatchConsumer(19))
                // Topics are subscribed here right after the update call, not from its callbacks.
                RegistrationIntentService.globalTopics.forEach { topic ->
                    FirebaseMessaging.getInstance().subscribeToTopic(topic)
                }
            }
            18 -> Timber.d("Failed to complete token refresh: ${(it as Exception).message}")
            20 -> {
                val error = it as CommandError
                LoadingDialog.close()
                ToastUtil.showError(error)
            }
            21 -> it as CommandError
            // Kinds 22 to 24 check for a NavigationButtonModel but use it only for the cast, then
            // show a new chat completion fragment.
            22 -> { it as NavigationButtonModel
                Timber.d("Starting Chat Completion...")
                AiChatCompletionFragment().show()
            }
            23 -> { it as NavigationButtonModel
                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }
            24 -> { it as NavigationButtonModel
                Timber.d("Starting Chat Completion Yes/No...")
                AiChatCompletionYesNoFragment().show()
            }
            25 -> {
                val error = it as CommandError
                Timber.e("Could not save new avatar: ${error.message}")
                LoadingDialog.close()
                DialogHelper.showErrorDialog(error.message, ActionDispatcher(28))
            }
            26, 27 -> DialogUtil.showError(it as CommandError)
            // apply returns the value unchanged; the inner cast lets message resolve on
            // CommandError.
            28 -> it.apply {
                this as CommandError
                Timber.w("Could not fetch overflowed message: ${message}")
            }
            else -> {
                // Registers the data before looking it up by id; the toast shows only if the
                // lookup finds it and the main fragment is showing.
                val conversationData = it as ConversationData
                Conversations.registerConversations(conversationData)
                val conversation = Conversations.findById(conversationData.id)
                if (conversation != null)
                {
                    val navigator = FragmentNavigator

                    if (navigator.isMainFragmentShowing)
                    {
                        navigator.mainFragment?.handleShowChatToast(conversation)
                    }
                }
            }
        }
    }
}
