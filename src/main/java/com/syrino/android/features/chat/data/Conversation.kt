package com.syrino.android.features.chat.data

import android.text.TextUtils
import app.chat.ConversationCallback
import app.chat.ConversationResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * A chat conversation, and the pageable list of its loaded messages, oldest first. Each item of
 * that list is a Conversation too, standing for one message ([messageData]) of this one, so a row
 * reads its message and the conversation it is in from one value.
 *
 * A conversation not made on the server yet ([isNew]) holds the members picked for it; its first
 * message makes it. The listeners are the open chat screen's: they hear of messages sent or
 * received, removals, typing and reconnections.
 */
class Conversation private constructor(
    private var data: ConversationData,
    val getStartedMessagesUseCase: GetMessagesUseCaseImpl,
    val getConversationStarterUseCase: GetConversationStarterUseCaseImpl,
    /** The message this item stands for; on a thread the message it hangs off, once fetched. */
    var messageData: ChatMessageData = ChatMessageData(),
    // The members picked for a conversation not made yet.
    private val newMembers: List<PersonThinData> = emptyList(),
) : IndexablePageableModel<Conversation>, Serializable
{
    private val messages = ArrayList<Conversation>()

    var goToMessageData: GoToMessageData = GoToMessageData.EMPTY
    var wasDisconnected: Boolean = false
    var isActive: Boolean = false
        private set
    // The listeners are the open screen's (they hold it), which sets them again: not kept when the
    // conversation is serialized into the screen's saved state.
    @Transient var dataUpdatedEventListener: MNAction? = null

    @Transient private var messageListener: MNConsumer<ChatMessagePayload>? = null
    @Transient private var reconnectedListener: MNAction? = null
    @Transient private var removedListener: MNConsumer<ChatRemovedData>? = null
    @Transient private var typingListener: MNConsumer<TypingEventData>? = null

    // Paging state is not kept when the conversation is serialized; it is made again on first use.
    @Transient private var previousStrategy: PageLoadStrategy? = null
    @Transient private var nextStrategy: PageLoadStrategy? = null

    val id: Long get() = data.id
    val type: ConversationType get() = ConversationType.from(data.type)
    val unreadMessageCount: Int get() = data.unreadMessageCount
    val isMuted: Boolean get() = data.muted

    /** The other members taking part, without the signed-in one. */
    val pairedMembers: List<PersonThinData>
        get() = newMembers.ifEmpty { data.users.filter { it.id != User.current().id } }
    val pairedMember: PersonThinData? get() = pairedMembers.firstOrNull()
    val memberCount: Int get() = data.users.size.coerceAtLeast(pairedMembers.size + 1)
    val recipientId: Long get() = pairedMember?.id ?: 0L

    val title: String get() = data.title.ifBlank { pairedMembers.joinToString { it.fullName } }
    val firstAvatarUrl: String get() = pairedMember?.avatarUrl.orEmpty()

    val isNew: Boolean get() = id == 0L
    /** No message is loaded. */
    val isEmpty: Boolean get() = messages.isEmpty()
    val isPartialConversation: Boolean get() = newMembers.isNotEmpty()
    val isSingleUser: Boolean get() = pairedMembers.size == 1 && !isFlexSpaceAllMemberChat && !isLiveSpaceChat
    val isMultiUser: Boolean get() = !isSingleUser
    val isGroupChat: Boolean get() = type == ConversationType.GROUP
    val isPrivateChat: Boolean get() = type == ConversationType.PRIVATE
    val isFlexSpaceAllMemberChat: Boolean get() = type == ConversationType.FLEX_SPACE
    val isLiveSpaceChat: Boolean get() = type == ConversationType.LIVE_SPACE
    val isThread: Boolean get() = type == ConversationType.THREAD
    val isNewThread: Boolean get() = isThread && isNew
    /** A thread answers for the conversation it hangs off; others for themselves. */
    val rootConversationType: ConversationType get() = if (isThread) ConversationType.from(data.rootConversationType) else type
    val isRootConversationSingleUser: Boolean get() = if (isThread) rootConversationType == ConversationType.PRIVATE && pairedMembers.size == 1 else isSingleUser
    val hasBlockedMembers: Boolean get() = pairedMembers.any { User.current().hasBlacklistedMember(it.id) }
    /** A 1:1 chat with a member either side has turned private chat off for. */
    val isPrivateChatDisabled: Boolean
        get() = isSingleUser && pairedMember?.let { !User.current().isPrivateChatEnabled(it) } == true

    /** The message a thread hangs off; none outside threads. */
    val messageId: Long? get() = data.parentMessageId

    /**
     * Seconds since the last message sent or received since the list loaded; other conversations
     * keep the list's order, whether their messages were loaded or not.
     */
    val updatedAtAgeInSeconds: Long get() = latestNewMessage?.ageInSeconds ?: Long.MAX_VALUE
    private var latestNewMessage: ChatMessageData? = null

    // A conversation begun with members keeps its key once made, as its open composer holds it.
    val draftRepositoryKey: String
        get() = if (isPartialConversation) "chat_new_" + pairedMembers.joinToString("_") { it.id.toString() } else "chat_$id"

    val draft: DraftChat
        get() = DraftRepository[draftRepositoryKey] as? DraftChat ?: DraftChat().also { DraftRepository.set(draftRepositoryKey, it) }

    /** For the chat toast: the last sender's avatar, the members' avatars, and the last message as "Name: text". */
    val lastMessageUserAvatarUrl: String get() = getLastMessage().user.avatarUrl
    val avatarUrls: List<String> get() = pairedMembers.map { it.avatarUrl }.filter { it.isNotEmpty() }
    val latestMessageToastText: String
        get() = getLastMessage().let { "<b>${TextUtils.htmlEncode(it.user.fullName)}</b>: ${it.htmlText.ifEmpty { TextUtils.htmlEncode(it.text) }}" }

    fun getLastMessage(): ChatMessageData = messages.lastOrNull()?.messageData ?: ChatMessageData()

    fun update(data: ConversationData)
    {
        this.data = data
        MNCallback.safeInvoke(dataUpdatedEventListener)
    }

    //region Messages as a pageable list

    override val count: Int get() = messages.size

    /** The loaded messages as a Compose list reads them: a copy, new at each read. */
    val messageList: MutableList<Conversation> get() = ArrayList(messages)

    /** A reply can have no replies of its own. */
    val areThreadsEnabled: Boolean get() = !isThread

    override fun getItem(index: Int): Conversation = messages[index]

    override fun getItemPosition(item: Conversation): Int = messages.indexOfFirst { it.messageData.id == item.messageData.id }

    override fun iterator(): Iterator<Conversation> = messages.toList().iterator()

    override fun clear()
    {
        messages.clear()
        previousPageLoadStrategy.clear()
        nextPageLoadStrategy.clear()
    }

    override val previousPageLoadStrategy: PageLoadStrategy
        get() = previousStrategy ?: PageLoadStrategy { fetchPrevious() }.also { previousStrategy = it }

    override val nextPageLoadStrategy: PageLoadStrategy
        get() = nextStrategy ?: PageLoadStrategy { fetchNext() }.also { nextStrategy = it }

    // Newer messages are only asked for after a first page, so an empty first page means none.
    override fun isSourceEmpty(): Boolean = count == 0 && !isNew && !previousPageLoadStrategy.hasMore && !previousPageLoadStrategy.isFetching

    // Keyed by the id too, so pages are asked for again once a new conversation has one.
    override val previousPageKey: String get() = "previous_page_${id}_$count"
    override val nextPageKey: String get() = "next_page_${id}_$count"

    /** The page before the first loaded message (the latest page when none is loaded). */
    suspend fun fetchPrevious(): PageLoadResult
    {
        if (isNew) return nothingToLoad()
        return loadPage(getStartedMessagesUseCase(id, messages.firstOrNull()?.messageData?.id, null), atStart = true)
    }

    /** Loads the latest page again in place of the loaded messages. */
    suspend fun refresh(): PageLoadResult
    {
        clear()
        return previousPageLoadStrategy.fetchMore()
    }

    /** The page after the last loaded message; there is none to load before a first page. */
    suspend fun fetchNext(): PageLoadResult
    {
        if (isNew) return nothingToLoad()
        // The first page is the latest, so with none loaded (a thread with no replies) nothing is newer.
        if (messages.isEmpty()) return nothingToLoad().let { PageLoadResult.Success(0, false) }
        return loadPage(getStartedMessagesUseCase(id, null, messages.last().messageData.id), atStart = false)
    }

    // Answers after the list's current layout pass, as a fetch does: the list rebinds its loading
    // rows once the answer is in, which it may not do while it is binding them.
    private suspend fun nothingToLoad(): PageLoadResult = PageLoadResult.NoOp.also { yield() }

    private fun loadPage(result: Result<ListData<ChatMessageData>>, atStart: Boolean): PageLoadResult
    {
        val page = result.getOrElse { return PageLoadResult.Error(it as CommandError) }
        val added = page.items.filter { message -> messages.none { it.messageData.id == message.id } }.map(::itemFor)
        messages.addAll(if (atStart) 0 else messages.size, added)
        return PageLoadResult.Success(added.size, page.totalCountAfter > 0)
    }

    private fun itemFor(message: ChatMessageData) =
        Conversation(data, getStartedMessagesUseCase, getConversationStarterUseCase, message)

    /** Adds [message] at the end, or puts it in place of the loaded one with its id; true when added. */
    private fun putMessage(message: ChatMessageData): Boolean
    {
        val index = messages.indexOfFirst { it.messageData.id == message.id }
        if (index >= 0) messages[index] = itemFor(message) else messages.add(itemFor(message)).also { latestNewMessage = message }
        return index < 0
    }

    //endregion

    //region Listeners

    fun setConversationActive(active: Boolean)
    {
        isActive = active
        // The open chat hears its conversation's realtime news, whether or not the chat list holds
        // it; once it closes, the list's copy (if any) hears them again.
        if (active) registerReceiver() else if (receivers[id] === this) Conversations.findById(id)?.registerReceiver() ?: unregisterReceiver()
    }

    fun setMessageEventListener(listener: MNConsumer<ChatMessagePayload>?)
    {
        messageListener = listener
    }

    fun setOnReconnectedListener(listener: MNAction?)
    {
        reconnectedListener = listener
    }

    fun setRemovedMessageEventListener(listener: MNConsumer<ChatRemovedData>?)
    {
        removedListener = listener
    }

    fun setTypingEventListener(listener: MNConsumer<TypingEventData>?)
    {
        typingListener = listener
    }

    //endregion

    //region Server calls

    /** A new 1:1 conversation takes the one the member already has with that member, if any. */
    fun tryFetchingIfNew(handler: Any?, onComplete: MNAction)
    {
        val member = pairedMember
        if (!isNew || !isSingleUser || member == null)
        {
            onComplete.run()
            return
        }
        NetworkPresenter.openPrivateConversation(handler, member.id, { conversation ->
            data = conversation
            // Open already, the chat hears its news now that it has an id.
            if (isActive) registerReceiver()
            onComplete.run()
        }, { error ->
            DialogUtil.showError(error)
            onComplete.run()
        })
    }

    fun markRead(handler: Any?)
    {
        if (isNew || data.unreadMessageCount == 0) return
        NetworkPresenter.markConversationRead(handler, id, ConversationCallback(this, { }, 1), { })
    }

    /**
     * Sends [draft]; the first message of a new conversation makes it. The draft is emptied once
     * the message is in.
     */
    fun sendMessage(handler: SubscriptionHandler?, draft: DraftChat, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        val done = MNAction {
            DraftRepository.set(draftRepositoryKey, DraftChat())
            onSuccess.run()
        }
        val body = ChatMessageBody(draft.text, draft.assetUrl, pairedMembers.map { it.id }.takeIf { isNew })
        if ((isSingleUser || isGroupChat) && isNew || isNewThread)
        {
            NetworkPresenter.sendFirstPairMessage(handler, body, ConversationCallback(this, done, 2), onError)
        } else
        {
            NetworkPresenter.sendMessage(handler, id, body, messageId, ConversationCallback(this, done, 3), onError)
        }
    }

    /**
     * Reloads the messages after [messageId] (those the screen missed while disconnected) and
     * hands the list position of the first one to [onSuccess] (one past its index: the list's
     * first row is the older-messages loader); [onError] runs when they cannot be had.
     */
    fun handleReconnection(handler: Any?, messageId: Long, onSuccess: MNConsumer<Int>, onError: MNAction)
    {
        wasDisconnected = false
        MBApplication.scope.launch {
            val page = getStartedMessagesUseCase(id, null, messageId).getOrNull() ?: return@launch onError.run()
            val first = page.items.firstOrNull() ?: return@launch onError.run()
            page.items.forEach(::putMessage)
            onSuccess.accept(messages.indexOfFirst { it.messageData.id == first.id } + 1)
        }
    }

    /** Asks the assistant for a first message to the paired member. */
    fun fetchConversationStarter(handler: Any?, onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>)
    {
        val scope = (handler as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope ?: MBApplication.scope
        scope.launch {
            when (val result = getConversationStarterUseCase(recipientId))
            {
                is SimpleResult.Success -> onSuccess.accept(result.data)
                is SimpleResult.Failure -> onError.accept(result.error)
            }
        }
    }

    /** Tells the others the member is typing here. */
    fun sendTypingEvent()
    {
        if (!isNew) NetworkPresenter.sendTyping(null, id)
    }

    /**
     * Realtime news of this conversation reaches it while registered; a copy the list takes in
     * (an unread count's fetch) leaves them to the open chat.
     */
    fun registerReceiver()
    {
        if (!isNew && (isActive || receivers[id]?.isActive != true)) receivers[id] = this
    }

    fun unregisterReceiver()
    {
        receivers.remove(id, this)
    }

    /** Takes the conversation off the member's list, muting it first when [mute]. */
    fun archive(mute: Boolean)
    {
        NetworkPresenter.archiveConversation(null, id, mute, {
            Conversations.removeConversationById(id)
            Conversations.forceUpdate()
        }, { DialogUtil.showError(it) })
    }

    /** Takes the conversation off the member's list, then runs [onSuccess]. */
    fun archive(fragmentable: SubscriptionHandler, onSuccess: MNAction)
    {
        NetworkPresenter.archiveConversation(fragmentable, id, false, {
            Conversations.removeConversationById(id)
            onSuccess.run()
        }, { DialogUtil.showError(it) })
    }

    fun mute(fragmentable: SubscriptionHandler)
    {
        NetworkPresenter.muteConversation(fragmentable, id, { update(data.copy(muted = true)) }, { DialogUtil.showError(it) })
    }

    /** Loads the message a thread hangs off. */
    suspend fun fetchMessageData()
    {
        val parentId = messageId ?: return
        NetworkPresenter.getChatMessage(null, parentId).onSuccess(::updateMessageData)
    }

    fun updateMessageData(messageData: ChatMessageData)
    {
        this.messageData = messageData
    }

    fun openMemberList() = ConversationMemberFragment.create(id, 0, memberCount).show()

    fun openGroupChatSettings() = ConversationMemberFragment.create(id, 1, memberCount).show()

    /** A space's chat opens its space's About page, as the Compose chat's title does; the answer is [handler]'s. */
    fun openFlexSpaceSettings(handler: Any?) = FlexSpace.refresh(handler, id, ConversationResultConsumer(7), ConversationResultConsumer(8))

    //endregion

    //region Realtime

    fun updateFromRealtime(payload: ChatUnreadCountData)
    {
        update(data.copy(unreadMessageCount = payload.unreadMessageCount))
    }

    fun updateRepliesFromRealtime(payload: ChatMessageReplyData)
    {
        if (messages.any { it.messageData.id == payload.message.id }) handleMessagePayload(this, ChatMessagePayload(payload.message, false))
    }

    //endregion

    class GoToMessageData(val messageId: Long) : Serializable
    {
        val isNotEmpty: Boolean get() = messageId > -1

        companion object
        {
            @JvmField
            val EMPTY = GoToMessageData(-1)
        }
    }

    companion object
    {
        /** The conversations hearing realtime news, by id. */
        @JvmStatic
        val receivers = java.util.concurrent.ConcurrentHashMap<Long, Conversation>()

        @JvmStatic
        fun empty(): Conversation = create(ConversationData(), GetMessagesUseCaseImpl(com.syrino.android.features.chat.services.ChatMessagesServiceImpl()), GetConversationStarterUseCaseImpl(com.syrino.android.features.chat.services.ConversationStarterServiceImpl()))

        @JvmStatic
        fun create(data: ConversationData, getStartedMessagesUseCase: GetMessagesUseCaseImpl, getConversationStarterUseCase: GetConversationStarterUseCaseImpl) =
            Conversation(data, getStartedMessagesUseCase, getConversationStarterUseCase)

        /** A conversation with [memberArray], made on the server by its first message. */
        @JvmStatic
        fun beginWithMembers(
            memberArray: List<Person>,
            getStartedMessagesUseCase: GetMessagesUseCaseImpl,
            getConversationStarterUseCase: GetConversationStarterUseCaseImpl,
        ): Conversation
        {
            val members = memberArray.map { PersonThinData(it.id, it.firstName, it.lastName, it.avatarUrl) }
            val type = if (members.size > 1) ConversationType.GROUP else ConversationType.PRIVATE
            return Conversation(ConversationData(type = type.value), getStartedMessagesUseCase, getConversationStarterUseCase, newMembers = members)
        }

        /** A conversation known only in part (its members), as a realtime notice or a link names it. */
        @JvmStatic
        fun beginWithPartialConversation(
            partialConversation: ConversationData,
            getStartedMessagesUseCase: GetMessagesUseCaseImpl,
            getConversationStarterUseCase: GetConversationStarterUseCaseImpl,
        ) = Conversation(
            partialConversation, getStartedMessagesUseCase, getConversationStarterUseCase,
            newMembers = partialConversation.users.filter { it.id != User.current().id },
        )

        /** The conversation's action: opening it. */
        @JvmStatic
        fun handleAction(conversation: Conversation) = NavigateToChat(conversation).action.run()

        /** A message sent or received: shown at its place, and told to the open screen. */
        @JvmStatic
        fun handleMessagePayload(conversation: Conversation, payload: ChatMessagePayload)
        {
            val added = conversation.putMessage(payload.message)
            MNCallback.safeInvoke(conversation.messageListener, payload.copy(isNewMessage = payload.isNewMessage && added))
            MNCallback.safeInvoke(conversation.dataUpdatedEventListener)
            // A new message from another member while the main screen shows: the chat toast.
            if (added && payload.isNewMessage && payload.message.user.id != User.current().id)
                AppUtil.runOnUiThread { if (FragmentNavigator.isMainFragmentShowing) FragmentNavigator.mainFragment?.handleShowChatToast(conversation) }
        }

        @JvmStatic
        fun handleRemovedMessage(conversation: Conversation, removed: ChatRemovedData)
        {
            conversation.messages.removeAll { it.messageData.id == removed.messageId }
            MNCallback.safeInvoke(conversation.removedListener, removed)
        }

        @JvmStatic
        fun handleTyping(conversation: Conversation, typing: TypingEventData) = MNCallback.safeInvoke(conversation.typingListener, typing)

        @JvmStatic
        fun handleReconnected(conversation: Conversation)
        {
            conversation.wasDisconnected = true
            MNCallback.safeInvoke(conversation.reconnectedListener)
        }

        @JvmStatic
        fun handleListData(conversation: Conversation, action: MNAction, data: ListData<ChatMessageData>)
        {
            data.items.forEach(conversation::putMessage)
            action.run()
        }

        @JvmStatic
        fun handleUnreadCount(conversation: Conversation, action: MNAction, data: ChatUnreadCountData)
        {
            conversation.updateFromRealtime(data)
            User.current().updateNetworkUnreadMessageCount(data.networkUnreadMessageCount)
            action.run()
        }

        /** The first message made the conversation: it now has an id, and its messages are to be loaded. */
        @JvmStatic
        fun handleConversationData(conversation: Conversation, action: MNAction, data: ConversationData)
        {
            DraftRepository.remove(conversation.draftRepositoryKey)
            conversation.data = data
            if (conversation.isActive) conversation.registerReceiver()
            conversation.clear()
            action.run()
        }

        @JvmStatic
        fun handleMessageData(conversation: Conversation, action: MNAction, data: ChatMessageData)
        {
            conversation.putMessage(data)
            // The message sent moves its conversation up the list.
            MNCallback.safeInvoke(conversation.dataUpdatedEventListener)
            action.run()
        }
    }
}
