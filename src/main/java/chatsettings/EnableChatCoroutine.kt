package chatsettings

import app.dispatch2.PrivateChatToggle
import kotlinx.coroutines.CoroutineScope

/** Tells the chat screens the member's saved private-chat setting, once it is set on the member. */
fun EnableChatCoroutine(): suspend CoroutineScope.() -> Unit = { PrivateChatToggle() }
