/*
 * When invoked, opens a profile screen for the message's user, created from the user id in
 * messageData.
 */
package app.chat.conversation

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.profile.screens.ProfileFragment

class ShowUserProfileAction(
    private val messageData: ChatMessageData,
) : () -> Unit {
    override fun invoke() {
        ProfileFragment
            .createForUser(messageData.user.id)
            .show()
    }
}
