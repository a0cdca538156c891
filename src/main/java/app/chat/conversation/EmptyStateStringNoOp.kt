package app.chat.conversation

/** Named no-op String callback for the empty state preview. */
object EmptyStateStringNoOp : (String) -> Unit by {}
