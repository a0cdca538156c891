package app.chat.conversation

import com.syrino.android.app.network.CommandError

/** Named no-op CommandError callback for the empty state preview. */
object EmptyStateErrorNoOp : (CommandError) -> Unit by {}
