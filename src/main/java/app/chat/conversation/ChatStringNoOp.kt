package app.chat.conversation

/** No-op String callback — used for preview. */
object ChatStringNoOp : (String) -> Unit by {}
