package app.chat.conversation

import com.syrino.android.app.network.CommandError

/** No-op CommandError callback — used for preview. */
object ChatErrorNoOp : (CommandError) -> Unit by {}
