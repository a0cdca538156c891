/*
 * Reacts to the result or failure of a chat-related request, choosing the reaction by the kind
 * fixed at construction. Success branches register fetched conversation data, open profile or
 * flex-space about screens, show conversation detail fragments, or pass a URL to UrlUtil. Failure
 * branches log the CommandError, show it in an error dialog, or only cast it. Every kind outside 0
 * to 28 logs a pull-to-refresh and clears the cached conversations. Each branch casts data to the
 * type its kind expects, so any other type throws ClassCastException.
 */
package app.chat

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ConversationResultConsumer (
    val kind: Int
        ) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(data: Any?) {
        when(kind){
            0 -> {
                Timber.w("Could not fetch conversation from Realtime update: ${(data as CommandError).message}")
            }
            1 -> {
                // The data is registered before the lookup so that findById can return the
                // conversation built from it. If no conversation exists under that id afterwards,
                // nothing else happens.
                Conversations.registerConversations(*arrayOf(data as ConversationData))
                val conversation = Conversations.findById((data).id)
                if (conversation != null) {
                    // The chat toast is shown only while the main fragment is on screen and its
                    // reference is non-null; otherwise the update is only registered.
                    if (FragmentNavigator.isMainFragmentShowing) {
                        val mainFragment = FragmentNavigator.mainFragment
                        if (mainFragment != null) {
                            mainFragment.handleShowChatToast(conversation)
                        }
                    }
                }
            }
            2 -> {
                Timber.w("Could not fetch conversation from Realtime update: ${(data as CommandError).message}")
            }
            3 -> {
                Timber.e("Error refreshing conversation onResume: $data")
            }
            4 -> {
                data as CommandError

            }
            5 -> {
                // Kinds 5 and 18 both open the profile of the person behind the tapped gutter
                // model.
                ProfileFragment.createForUser((data as PersonGutterModel).person.id).show()
            }
            6 -> {
                data as CommandError
            }
            7 -> {
                AboutFlexSpaceFragment.create(data as FlexSpace).show()
            }
            8 -> {
                data as CommandError
            }
            9 -> {
                (DialogUtil.showError(data as CommandError))
            }
            10 -> {
                AboutFlexSpaceFragment.create((data as FlexSpace)).show()
            }
            11 -> {
                Timber.e("Error refreshing flex space: $data")
            }
            12 -> {
                data as CommandError
            }
            13 -> {
                (data as Conversation)

            }
            14 -> {
                data as CommandError
            }
            15 -> {
                DialogUtil.showError(data as CommandError)
            }
            16 -> {
                (data as PairConversationDetailFragment).show()
            }
            17 -> {
                (data as LegacyPairConversationDetailFragment).show()
            }
            18 -> {
                ProfileFragment.createForUser((data as PersonGutterModel).person.id).show()
            }
            19 -> {
                data as CommandError
            }
            20 -> {
                data as CommandError
            }
            21 -> {
                UrlUtil.handleUrl((data as String))
            }
            22 -> {
               // Unlike kinds 9, 15 and 26, this error dialog also receives a ChatActionRunner
               // built with kind 12.
               DialogUtil.showError(data as CommandError, ChatActionRunner(12))
            }
            23 -> {
                data as CommandError
            }
            24 -> {
                AboutFlexSpaceFragment.create((data as FlexSpace)).show()
            }
            25 -> {
                data as CommandError
            }
            26 -> {
                DialogUtil.showError(data as CommandError)
            }
            27 -> {
                AboutFlexSpaceFragment.create((data as FlexSpace)).show()
            }
            28 -> {
                data as CommandError
            }
            else -> {
                // Negative kinds and any kind above 28 also land here, so an unexpected kind
                // clears all cached conversations.
                Timber.d("Refreshing Conversations (Pull To Refresh)")
                Conversations.clear()
            }
        }
    }
}
