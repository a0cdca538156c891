package com.syrino.android.features.chat.fragments

import app.chat.ConversationResultConsumer
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The Compose chat screen: the conversation's title, its messages in a Compose list
 * ([ConversationScaffoldComposable]) and the composer. Opened with a "conversation" argument
 * (and "inputFocused"); the pair and thread screens build on it.
 */
open class BaseConversationDetailFragment : FullComponentFragment(), DisableSpaceContext,
    OnFragmentBackListener, ConversationDetailFragmentInterface {
    val titleHeader = TitleComponent(TitleModel.createFor(this))
    val composer = ComposerBarComponent(ComposerBarModel())
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel())
    val typingComponent = ChatTypingComponent(ChatTypingModel())
    val placeholderComponent: PlaceholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
    var conversation: Conversation = Conversation.empty()
    val viewModel: BaseConversationDetailModel by viewModels { ConversationModelFactoryLambda(this)() }
    var inputFocused = false

    /** The message list's scroll state and scope, set by [ConversationScaffoldComposable]. */
    lateinit var listState: LazyListState
    var coroutineScope: CoroutineScope? = null

    /** The empty state's own content: the conversation starter. */
    val contentDescriptionProvider: @Composable () -> Unit = { EmptyChatStateComposable() }
    val shouldHaveConversationStarter: Boolean
        get() = Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) && conversation.isPrivateChat

    // Bumped when messages come, go or are sent, so the list composes them again.
    private val revision = mutableIntStateOf(0)

    // Set where the list should show its newest message once it has composed the change.
    private var followLatest = false

    // Made anew (a rotation) over the messages it had: they and the list's place are kept.
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restored = savedInstanceState != null
    }

    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { ConversationDetailConsumer(this, 3).accept(it) }

    override fun onSetupComponents() {
        // A dark page in dark mode, as the legacy chat's: the theme's texts turn light there.
        setBackgroundColorRes(ifDarkLight(R.color.grey_1, android.R.color.transparent))
        onSetupConversation()
        titleHeader.attachToFragment(this)
        updateTitle()
        onSetupPresenceBar()
        val list = ComposeView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val rev = revision.intValue
                // A page the list's own loaders fetched shows once its fetch is over.
                conversation.previousPageLoadStrategy.isFetching
                conversation.nextPageLoadStrategy.isFetching
                MNTheme { ConversationScaffoldComposable(this@BaseConversationDetailFragment)() }
                // Once the list has laid out the change (the scaffold composes it in its layout
                // pass, a frame on), the newest message comes into view.
                LaunchedEffect(rev) {
                    if (followLatest) {
                        withFrameNanos { }
                        followLatest = false
                        listState.scrollToItem(latestIndex)
                    }
                }
            }
        }
        addBodyComponent(ViewComponent(list))
        onSetupFooter()
        // The first page loads once a new 1:1 chat has taken the one the member may already have.
        conversation.tryFetchingIfNew(this) {
            // A new chat that took the member's existing one has its messages read as well.
            if (isResumed) conversation.markRead(this)
            if (restored && !conversation.isEmpty) markChanged() else fetchLatest()
        }
        setFloatingBadgeClickListener { scrollToPosition(latestIndex, true) }
    }

    open fun onSetupConversation() {
        conversation = getArgumentSafe("conversation", Conversation.empty())
        inputFocused = getArgumentSafe("inputFocused", false)
        conversation.setMessageEventListener { ConversationDetailConsumer(this, 9).accept(it) }
        // A reconnect loads what the chat missed while the connection was down.
        conversation.setOnReconnectedListener { externalRefresh() }
        conversation.setTypingEventListener { ConversationDetailConsumer(this, 10).accept(it) }
        conversation.setRemovedMessageEventListener { markChanged() }
    }

    /** Multi-user chats show who is there; "see more" opens the member list. */
    private fun onSetupPresenceBar() {
        if (!conversation.isMultiUser) return
        with(avatarBarComponent.model) {
            markBusy()
            showFullName = false
            showSeeMore = true
            dataSource = MemberPresence.createForConversation(conversation).apply {
                setDataChangedHandler { markIdle(); markDirty() }
                fetchNext(this@BaseConversationDetailFragment, memberPresenceFetchNextOnSuccess, { markIdle() })
            }
            setOnSeeMoreClickListener { ConversationDetailConsumer(this@BaseConversationDetailFragment, 0).accept(this) }
        }
        addHeaderComponent(avatarBarComponent)
    }

    open fun onSetupFooter() {
        addInformerComponent(typingComponent.apply { model.gone() })
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    open fun onSetupComposerBar() {
        with(composer.model) {
            setSpaceId(conversation.id)
            analyticsContext.screenName = "chat"
            setHashtagEntityType(HashtagEntityType.CHAT)
            setHashtagField(HashtagField.TEXT)
            setSupportFileAttachments(false)
            setSupportVideoAttachments(false)
            setDraftRepositoryKey(conversation.draftRepositoryKey)
            setContrastStyle(ContrastStyle.DARK)
            setCommitButtonTextRes(R.string.send)
            setHintText(MNString.fromStringRes(if (conversation.isThread) R.string.reply_hint_recipient_template else R.string.message_hint_recipient_template, viewModel.getMessageRecipient()))
            setOnCommitClickListener { ConversationDetailConsumer(this@BaseConversationDetailFragment, 1).accept(this) }
            setOnTypingListener { conversation.sendTypingEvent() }
            // The bar offers GIF; the one picked comes back through onFragmentResult.
            setOnAttachGifClickListener { }
        }
    }

    /** A GIF picked from the composer's search goes into the draft, as the legacy chat's does. */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        if (result is GifData) composer.model.addExternalFile(ExternalFileInfo.create("image/gif", result.originalUrl))
    }

    private fun fetchLatest() {
        // A conversation that holds messages already (kept by the list) loads its latest page again.
        lifecycleScope.launch {
            if (conversation.isEmpty) conversation.previousPageLoadStrategy.fetchMore() else conversation.refresh()
            followLatest = true
            markChanged()
        }
    }

    /** Sends the composer's draft; [onComplete] runs either way. */
    fun sendMessage(onComplete: MNAction) {
        conversation.sendMessage(this, conversation.draft, {
            // A first message made the conversation, which holds none yet: its page loads.
            if (conversation.isEmpty) fetchLatest()
            followLatest = true
            markChanged()
            onComplete.run()
        }, { onComplete.run() })
    }

    /** Reloads the conversation, then runs [onSuccess]. */
    fun refresh(onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        lifecycleScope.launch {
            val result = conversation.refresh()
            markChanged()
            if (result is PageLoadResult.Error) onError.accept(result.error) else onSuccess.run()
        }
    }

    open fun onMessage(messagePayload: ChatMessagePayload) {
        if (messagePayload.isNewMessage) {
            // One reading older messages is not moved; the badge offers the way down.
            if (isAtLatest) followLatest = true
            else { floatingBadgeTitle = R.string.new_messages; shouldShowFloatingBadge = true }
        }
        markChanged()
        if (isResumed) conversation.markRead(this)
    }

    fun markChanged() {
        revision.intValue++
        updateTitle()
    }

    open fun updateTitle() {
        with(titleHeader.model) {
            val member = conversation.pairedMember
            if (conversation.isSingleUser && member != null) setPersonTitle(member, Avatar.UpdateTrackingMode.ALL_STATUS) { ConversationResultConsumer(5).accept(it) }
            else if (conversation.isGroupChat) setTitleIcon(conversation.title, if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null) { ConversationDetailConsumer(this@BaseConversationDetailFragment, 7).accept(it) }
            else if (conversation.isFlexSpaceAllMemberChat) setAvatarTitle(conversation.firstAvatarUrl, conversation.title, if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null) { ConversationDetailConsumer(this@BaseConversationDetailFragment, 8).accept(it) }
            else setAvatarTitle(conversation.firstAvatarUrl, conversation.title, if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null)
            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            markDirty()
        }
    }

    open fun isReversed(): Boolean = true

    // The list's index of the newest message: the first of a reversed list, the last row of a
    // thread's.
    private val latestIndex: Int
        get() = if (isReversed()) 0 else conversation.count + 2

    // A list not composed yet counts as at its newest message, which it opens on.
    private val isAtLatest: Boolean
        get() = !::listState.isInitialized || shouldAnimateScrollToEnd()

    /** Whether the list shows its latest message, so new ones need no badge. */
    fun shouldAnimateScrollToEnd(): Boolean =
        if (isReversed()) listState.firstVisibleItemIndex == 0 else !listState.canScrollForward

    open fun onSetupLinkClickHandler(): (String) -> Unit = UrlClickHandler

    open fun onSetupUserProfileClick(): (Long) -> Unit = ShowUserProfileAction

    /** Scrolls the list to [index] once it is composed. */
    fun scrollToPosition(index: Int, animate: Boolean) {
        coroutineScope?.launch { scrollToItemCoroutine(animate, this@BaseConversationDetailFragment, index) }
    }

    /** Opens the thread of the message [messageId]. */
    suspend fun fetchConversation(messageId: Long) = ConversationFetchCoroutine2(this, messageId).run()

    open fun onChatMessageClickHandler(conversation: Conversation) {}

    /** A long press copies the text the message shows, with a toast. */
    open fun onChatMessageLongClickHandler(conversation: Conversation) =
        AppUtil.setClipboardText(conversation.messageData.shownText, showToast = true)

    /** Puts a fetched conversation starter into the composer. */
    fun openConversation(starter: String) = ConversationClickFunction(this, 0)(starter)

    override val conversationId: Long get() = conversation.id

    override fun externalRefresh() {
        // One at the newest message follows what the reload brings; one reading older ones stays.
        val atLatest = isAtLatest
        lifecycleScope.launch { refreshConversation(); if (atLatest) followLatest = true; markChanged() }
    }

    override fun onBack(onContinueBack: MNAction?) {
        if (conversation.draft.isDirty) DialogUtil.showDraftDirtyDiscardDialog({ DraftRepository.remove(conversation.draftRepositoryKey); onContinueBack?.run() }, { })
        else onContinueBack?.run()
    }

    override fun onResume() {
        super.onResume()
        conversation.setConversationActive(true)
        conversation.markRead(this)
    }

    override fun onPause() {
        conversation.setConversationActive(false)
        super.onPause()
    }

    override fun isPopupNavigation() = true

    // The message list scrolls itself.
    override fun canBodyScroll() = false

    companion object
}
