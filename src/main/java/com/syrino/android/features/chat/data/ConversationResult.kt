package com.syrino.android.features.chat.data

import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.models.utils.ToastUtil

/** A conversation as the API answers with it. */
typealias ConversationResult = ConversationData

/** The answered conversation, made ready to show. */
val ConversationResult.record: Conversation
    get() = Conversation.create(this, GetMessagesUseCaseImpl(ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()))

/** The conversations of a list page. */
val ListData<ConversationData>.records: Array<ConversationData>
    get() = items.toTypedArray()

/** Shows a failure's message in an error toast. */
fun String?.showFailToast() = ToastUtil.showError(this.orEmpty())
