/*
 * Sends the app event bus a private-chat toggle event carrying the current user's
 * isPrivateChatEnabled flag, from a coroutine.
 */
package app.dispatch2

import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.api.events.ToggleIndividualPrivateChatControlEvent

suspend fun PrivateChatToggle() {
    MBApplication.eventBus.send(ToggleIndividualPrivateChatControlEvent(User.current().isPrivateChatEnabled))
}
