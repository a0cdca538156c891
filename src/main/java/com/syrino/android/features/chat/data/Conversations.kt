package com.syrino.android.features.chat.data

import androidx.compose.runtime.mutableStateListOf
import androidx.databinding.BaseObservable

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.presenters.utils.SubscriptionHandler

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * App-wide cache of loaded conversations, backing both paging and lookups by id or member. Each
 * registered entry owns a draft slot and a receiver, and every path that drops an entry releases
 * both.
 */
object Conversations : BaseObservable(), IndexablePageableModel<Conversation> {

    private var onConversationUpdatedHandler: MNAction? = null

    val conversations = mutableStateListOf<Conversation>()

    private var page = 1
    private var fetchGeneration = 0
    var searchTerm = ""
        private set

    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    override val count get() = conversations.size

    override fun getItem(index: Int) = conversations[index]

    override fun getItemPosition(item: Conversation) = conversations.indexOf(item)

    override fun iterator(): Iterator<Conversation> = object : Iterator<Conversation> {
        private var index = 0

        override fun hasNext() = index < conversations.size

        override fun next() = getItem(index++)
    }

    @JvmStatic
    val unreadMessageCount: Int
        get() = User.current().unreadChatCount

    @JvmStatic
    val hasUnreadMessages: Boolean
        @JvmName("hasUnreadMessages")
        get() = unreadMessageCount > 0

    @JvmStatic
    fun setConversationUpdatedListener(handler: MNAction) {
        onConversationUpdatedHandler = handler
    }

    fun findById(conversationId: Long): Conversation? = conversations.firstOrNull { it.id == conversationId }

    @JvmStatic
    fun findConversationById(conversationId: Long): Conversation? = conversations.firstOrNull { it.id == conversationId }

    @JvmStatic
    fun findCachedConversation(conversationId: Long): Conversation {
        return conversations.firstOrNull { it.id == conversationId } ?: Conversation.empty()
    }

    @JvmStatic
    fun findCachedPairConversation(member: PersonThinData?): Conversation? {
        // A null member matches a single-user conversation whose paired member or its id is null.
        return conversations.firstOrNull { it.isSingleUser && it.pairedMember?.id == member?.id }
    }

    fun findCachedGroupConversation(users: List<PersonThinData>): Conversation? {
        return conversations.firstOrNull {
            // Two-way containsAll matches the same member set regardless of order; repeated
            // members are not counted.
            it.pairedMembers.containsAll(users) && users.containsAll(it.pairedMembers)
        }
    }

    @JvmStatic
    val conversationsFilters: Array<String>
        get() {
            // THREADS is always sent; the other two filters are added only when their network flag
            // is on and the user's setting asks for them.
            return listOfNotNull(
                ConversationFilter.THREADS.value,
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.HIDE_MUTED_CONVERSATIONS)
                    && !User.current().isShowMutedConversationsEnabled
                ) ConversationFilter.EXCLUDE_MUTED.value
                else null,
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.HIDE_SPACE_CHATS)
                    && User.current().isShowOnlyPrivateConversationsEnabled
                ) ConversationFilter.SHOW_ONLY_PRIVATE_CONVERSATIONS.value
                else null
            ).toTypedArray()
        }

    fun forceUpdate() {
        MNCallback.safeInvoke(onConversationUpdatedHandler)
    }

    // region Conversation Registration


    @JvmStatic
    fun registerConversation(
        conversation: Conversation,
        rebuild: Boolean = false,
    ) {
        // Duplicates are ignored by id, so the first registered instance is kept and its draft and
        // receiver are not reset.
        if(conversations.any { it.id == conversation.id }) return

        conversations.add(conversation)
        DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
        conversation.registerReceiver()
        // Any data change on a conversation re-sorts the whole list and notifies the listener,
        // since a new message changes its position.
        conversation.dataUpdatedEventListener = MNAction { resortAndNotify() }

        if(rebuild) {
            // Single registrations do not sort or notify by default; pass rebuild when the list is
            // already shown, as the realtime paths do.
            resort()

            AppUtil.runOnUiThread { MNCallback.safeInvoke(onConversationUpdatedHandler) }
        }
    }

    // Removes the Conversation from the list of registered Conversations and stops listening to its updates
    @JvmStatic
    fun removeConversationById(conversationId: Long) {
        val conversation = conversations.find { it.id == conversationId }

        if(conversation != null) {
            DraftRepository.remove(conversation.draftRepositoryKey)
            conversation.unregisterReceiver()
            conversations.remove(conversation)
        }
    }

    @JvmStatic
    fun removeConversationWithMember(memberId: Long) {
        val conversation = conversations.find { it.pairedMember?.id == memberId }

        if(conversation != null) {
            DraftRepository.remove(conversation.draftRepositoryKey)
            conversation.unregisterReceiver()
            conversations.remove(conversation)
        }
    }

    // endregion

    // region Pagination

    @JvmStatic
    fun setSearchTerm(term: String) {
        searchTerm = term
        // A new term discards the cached list and restarts paging from page 1.
        reset()
    }

    fun reset() {
        page = 1
        fetchGeneration++
        nextPageLoadStrategy.clear()
        conversations.forEach {
            DraftRepository.remove(it.draftRepositoryKey)
            it.unregisterReceiver()
        }
        conversations.clear()
        notifyChange()
    }

    suspend fun fetchNext(): PageLoadResult {
        Timber.d("Fetching Page $page of Conversations...")

        val result = CompletableDeferred<PageLoadResult>()
        val generation = fetchGeneration

        NetworkPresenter.getConversations(
            MBApplication.mainActivity,
            page++,
            AppConfig.getConversationPageSize(),
            searchTerm,
            conversationsFilters,
            { response ->
                Timber.d("Conversation Fetch Succeeded.")

                // The records are registered before the deferred completes, so a caller resumed by
                // await sees the list with this page. Pages requested before a reset are dropped.
                if (generation != fetchGeneration) {
                    result.complete(PageLoadResult.NoOp)
                } else {
                    registerConversations(*response.records)

                    result.complete(PageLoadResult.Success(response.records.size, response.records.size >= AppConfig.getConversationPageSize()))
                }
            },
            { error ->
                if (generation == fetchGeneration) onFetchError(result, error)
                else result.complete(PageLoadResult.Error(error))
            }
        )

        return result.await()
    }

    private fun onFetchError(
        result: CompletableDeferred<PageLoadResult>,
        error: CommandError,
    ) {
        Timber.e("Could not perform conversation fetch: ${error.message}")

        // Undoes the increment made when the request was sent, keeping page pointing at the page
        // that failed.
        page--
        result.complete(PageLoadResult.Error(error))
    }

    override fun clear() {
        Timber.d("Resetting Conversation List...")

        reset()
    }

    fun refresh(onComplete: (PageLoadResult) -> Unit) {
        // NoOp is reported while a fetch is in flight, and the list is left to that fetch.
        if (nextPageLoadStrategy.isFetching) {
            onComplete(PageLoadResult.NoOp)
            return
        }

        clear()

        MBApplication.scope.launch {
            onComplete(fetchNext())
        }
    }

    @JvmStatic
    suspend fun getOrFetch(
        handler: SubscriptionHandler,
        conversationId: Long,
        goToMessageData: Conversation.GoToMessageData = Conversation.GoToMessageData.EMPTY,
        onSuccess: MNConsumer<Conversation>,
        onError: MNConsumer<in CommandError>,
    ) {
        val foundConversation = findCachedConversation(conversationId)

        // An empty placeholder means the id is not cached, so the single conversation is fetched
        // and registered instead of reloading the list.
        if(foundConversation.isEmpty) {
            NetworkPresenter.getConversation(
                handler,
                conversationId,
                { onConversationFetchSucceeded(it, onSuccess, goToMessageData) },
                onError
            )
        } else if (goToMessageData.isNotEmpty) {
            // Set before the refresh, so the target message survives on the cached instance when
            // the refresh is a NoOp.
            foundConversation.goToMessageData = goToMessageData
            refresh {
                when(it) {
                    // NoOp hands back the instance found before the refresh; Success hands back
                    // the reloaded one, fetching it singly if it is not on the reloaded page.
                    PageLoadResult.NoOp -> onSuccess.accept(foundConversation)
                    is PageLoadResult.Error -> onError.accept(it.error)
                    is PageLoadResult.Success -> {
                        val reloaded = findConversationById(conversationId)
                        if (reloaded != null) {
                            reloaded.goToMessageData = goToMessageData
                            onSuccess.accept(reloaded)
                        } else {
                            NetworkPresenter.getConversation(
                                handler,
                                conversationId,
                                { r -> onConversationFetchSucceeded(r, onSuccess, goToMessageData) },
                                onError
                            )
                        }
                    }
                }
            }
        } else {
            onSuccess.accept(foundConversation)
        }
    }

    @JvmStatic
    suspend fun refresh(handler: SubscriptionHandler, conversationId: Long, onSuccess: MNConsumer<Conversation>, onError: MNConsumer<CommandError>) {
        val foundConversation = findCachedConversation(conversationId)

        if(foundConversation.isEmpty) {
            NetworkPresenter.getConversation(
                handler,
                conversationId,
                { onConversationFetchSucceeded(it, onSuccess) },
                onError
            )
        } else {
            refresh { result ->
                when(result) {
                    is PageLoadResult.Success -> {
                        onSuccess.accept(foundConversation)
                    }
                    is PageLoadResult.Error -> {
                        onError.accept(result.error)
                    }
                    PageLoadResult.NoOp -> {
                        onSuccess.accept(foundConversation)
                    }
                }
            }
        }
    }

    private fun onConversationFetchSucceeded(
        result: ConversationResult,
        onSuccess: MNConsumer<Conversation>,
        goToMessageData: Conversation.GoToMessageData = Conversation.GoToMessageData.EMPTY
    ) {
        Timber.d("Conversation Fetch Succeeded.")

        val conversation = result.record
        registerConversation(conversation)
        // Assigned after registration; if the id was already cached, registration is skipped and
        // this returned instance is not the one held in the list.
        conversation.goToMessageData = goToMessageData

        onSuccess.accept(conversation)
    }

    fun registerConversations(vararg conversations: ConversationData) {
        conversations.forEach {
            registerConversation(
                Conversation.create(
                    it,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
            )
        }

        // A page is sorted and announced once for the whole batch rather than per conversation.
        resort()
        // Posted to the UI thread because network callbacks may arrive on another thread.
        AppUtil.runOnUiThread { MNCallback.safeInvoke(onConversationUpdatedHandler) }
    }

    @JvmStatic
    fun resortAndNotify() {
        resort()

        MNCallback.safeInvoke(onConversationUpdatedHandler)
    }

    private fun resort() {
        Timber.d("Resorting Conversations by Last Updated Age...")

        // Keeps the first occurrence of each id in list order. For ids [5, 7, 5] the result is [5,
        // 7].
        val uniqueConversationIds = mutableSetOf<Long>()
        val uniqueConversations = mutableListOf<Conversation>()

        conversations.forEach {
            if(uniqueConversationIds.add(it.id)) uniqueConversations.add(it)
        }

        // minus removes by equality, so it releases drafts and receivers only for entries not
        // equal to a kept one.
        conversations.minus(uniqueConversations).forEach {
            DraftRepository.remove(it.draftRepositoryKey)
            it.unregisterReceiver()
        }

        conversations.clear()
        conversations.addAll(uniqueConversations)

        // Ascending by age in seconds, so the most recently updated conversation comes first.
        if(conversations.size > 1) conversations.sortBy { it.updatedAtAgeInSeconds }
    }

    // endregion

    // region Realtime


    @JvmStatic
    fun updateFromRealtime(payload: ChatUnreadCountData) {
        Timber.d("Updating Conversations...")

        // The network-wide unread total is updated even when the conversation is not cached.
        User.current().updateNetworkUnreadMessageCount(payload.networkUnreadMessageCount)

        // Unknown conversations are fetched and registered with rebuild so the new entry is sorted
        // and shown.
        if(conversations.any { it.id == payload.conversationId }) {
            findById(payload.conversationId)?.updateFromRealtime(payload)
        } else {
            NetworkPresenter.getConversation(
                FragmentNavigator.currentFragment,
                payload.conversationId,
                { registerConversation(it.record, true) },
                { it.message.showFailToast() }
            )
        }

        // Sent on every payload so notification badges pick up the new unread count.
        MBApplication.eventBus.send(NotificationUpdateEvent(false), MBApplication.scope)
    }

    @JvmStatic
    fun updateRepliesFromRealtime(payload: ChatMessageReplyData) {
        Timber.d("Updating Conversation Replies...")

        // Replies are keyed by the thread id, which is looked up as a conversation id.
        if(conversations.any { it.id == payload.conversationThreadId }) {
            findById(payload.conversationThreadId)?.updateRepliesFromRealtime(payload)
        } else {
            NetworkPresenter.getConversation(
                FragmentNavigator.currentFragment,
                payload.conversationThreadId,
                { registerConversation(it.record, true) },
                { it.message.showFailToast() }
            )
        }
    }

    // endregion
}
