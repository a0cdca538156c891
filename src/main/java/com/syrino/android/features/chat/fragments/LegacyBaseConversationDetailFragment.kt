/*
 * Shows one chat conversation as a full-screen fragment. The screen has a title or avatar header,
 * a presence bar for multi-user chats, a message list, a typing indicator and a composer bar for
 * sending. The Conversation read from the fragment arguments is the shared state. The adapter
 * pages over it, its event listeners drive list rebinds, title updates and the floating
 * new-messages badge, and the composer sends its draft through it. The adapter and layoutManager
 * are lateinit and are only assigned during onSetupComponents, through onSetupBody. Setup must
 * therefore run before onResume, refreshOnReconnect or any conversation listener reads them.
 * Subclasses change behaviour through the open hooks.
 */
package com.syrino.android.features.chat.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.button.style.ConversationStarterButtonStyle
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StickyToastView

import java.io.Serializable

import kotlin.jvm.JvmStatic

import timber.log.Timber

/**
 * Each component is created once per fragment instance as a field and attached to a header, body,
 * informer or footer slot during onSetupComponents. The conversation field stays a placeholder
 * until onSetupConversationModel replaces it from the arguments.
 */
@Deprecated("This class is deprecated, use the Compose version [BaseConversationDetailFragment] instead.")
@SingleInstanceNavigation
open class LegacyBaseConversationDetailFragment : FullComponentFragment(), DisableSpaceContext,
    OnFragmentBackListener, ConversationDetailFragmentInterface {
    /**
     * titleHeader shows conversations that have messages, and avatarHeader shows the empty state.
     * updateTitle switches between the two.
     */
    val titleHeader: TitleComponent = TitleComponent(TitleModel.createFor(this))
    val avatarHeader: AvatarHeaderComponent = AvatarHeaderComponent(AvatarHeaderModel())
    val presenceBar: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())
    /**
     * Shown only while a new or live-space chat performs its first fetch in onSetupComponents,
     * then hidden once that fetch calls back.
     */
    val loadingPlaceholder: PlaceholderComponent = PlaceholderComponent.whiteSpinnerPlaceholder()
    val recycler: RecyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Added to the informer slot, hidden, only when shouldShowTypingIndicator is true. Typing
     * events then update it while the list is at the bottom.
     */
    val indicator: ChatTypingComponent = ChatTypingComponent(ChatTypingModel())
    val composer: ComposerBarComponent = ComposerBarComponent(ComposerBarModel())
    /**
     * Set when the fragment object is constructed, not when its view is built. canScrollUp and
     * canScrollDown measure their one-second grace period from here.
     */
    private var creationTimeMillis = System.currentTimeMillis()

    /**
     * Assigned in onSetupBody with stackFromEnd set. refreshOnReconnect uses it to find the
     * visible anchor item and to restore the scroll position.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in onSetupAdapter. Code that can run earlier, such as onUpdateFragmentView, checks
     * isInitialized first.
     */
    lateinit var adapter: ComponentAdapter<Conversation>
    /**
     * A placeholder until onSetupConversationModel reads the "conversation" argument. Every setup
     * step after that reads this field.
     */
    var conversation: Conversation = Conversation.empty()
    /**
     * Null until the GIF button is tapped in the composer. onFragmentResult then hands the picked
     * GIF to it.
     */
    private var resultConsumer: MNConsumer<ExternalFileInfo>? = null
    /**
     * Computed once in onSetupConversationModel and not reassigned in this class. It stays true
     * after the first message is sent. It gates the force refresh in onResume and the
     * position-preserving reconnection path in refreshOnReconnect.
     */
    protected var isEmptyOrNew: Boolean = true
    /**
     * Success callback for the first page of member presence, which receives an Int. The default
     * ignores that value and only marks the presence bar idle. It is open so subclasses can
     * replace it.
     */
    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { presenceBar.model.markIdle() }

    companion object {
        const val EMPTY_STATE_ITEM_OFFSET = 1

        /**
         * Builds a fragment for [conversation].
         */
        @JvmStatic
        fun beginCreate(conversation: Conversation): LegacyBaseConversationDetailFragment {
            // The conversation is stored under the "conversation" key, which
            // onSetupConversationModel reads back. Any existing arguments bundle is reused. The
            // cast throws ClassCastException if the Conversation instance is not Serializable.
            val fragment = LegacyBaseConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable("conversation", conversation as Serializable)
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) {
            // Converts the thin person data into a Person and delegates to the single-member
            // overload.
            launchForMember(Person.create(member))
        }

        @JvmStatic
        fun launchForMember(member: Person) {
            launchForMembers(arrayListOf(member))
        }

        @JvmStatic
        fun launchForMembers(members: List<Person>) {
            // Builds a new conversation from the members, wiring in fresh message and
            // conversation-starter use cases, then wraps it in a fragment and shows it.
            beginCreate(
                Conversation.beginWithMembers(
                    members,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl())
                )
            )
                .show()
        }
    }

    /* region Lifecycle */
    override fun onResume() {
        super.onResume()

        // Runs before the shouldUpdateResume check, so the conversation is marked active even when
        // a subclass skips the rest of the resume work. onPause reverses it.
        conversation.setConversationActive(true)
        if (!shouldUpdateResume()) return

        // shouldMarkMessagesRead defaults to isResumed, which is already true after
        // super.onResume.
        if (shouldMarkMessagesRead()) {
            conversation.markRead(this)
        }

        // After a disconnection the list is rebuilt through refreshOnReconnect. The rest of
        // resume, including any pending jump to a message, is skipped for this resume.
        if (conversation.wasDisconnected) {
            refreshOnReconnect()
            return
        } else if (conversation.goToMessageData.messageId > -1) {
            // Searches the loaded items for the requested message id. If that message is not
            // loaded yet, nothing scrolls, but the request is still cleared below.
            val conversationToScrollTo = conversation.firstOrNull { it.messageData.id == conversation.goToMessageData.messageId }
            if (conversationToScrollTo != null) {
                recycler.scrollToPosition(this.conversation.getItemPosition(conversationToScrollTo))
            }
            // Cleared so the next resume does not jump to the same message again.
            this.conversation.goToMessageData = Conversation.GoToMessageData.EMPTY

            // After jumping up the history, the badge offers a way back. Its click handler scrolls
            // to position conversation.count.
            setFloatingBadgeTitle(R.string.latest_message)
            setShouldShowFloatingBadge(true)
            return
        }

        // A chat that had content at setup, viewed from the bottom, is force refreshed to pick up
        // messages missed while away, then retitled and rebound. Every other case only rebinds the
        // existing data.
        if (!isEmptyOrNew && recycler.isScrolledToBottom) {
            adapter.forceRefresh(
                { updateTitle() },
                { adapter.notifyDataSetChanged() }
            )
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        // Deactivated before super.onPause, mirroring onResume, which activates after
        // super.onResume.
        conversation.setConversationActive(false)
        super.onPause()
    }

    // Keep treating the list as scrollable while it fetches, and for a second after creation.
    override fun canScrollDown() = recycler.recycler.canScrollVertically(1) || adapter.isFetchingNext || System.currentTimeMillis() - creationTimeMillis < 1000 || super.canScrollDown()

    /**
     * Mirror of canScrollDown for the upward direction, using the adapter's previous-page fetch
     * flag.
     */
    override fun canScrollUp() = recycler.recycler.canScrollVertically(-1) || adapter.isFetchingPrevious || System.currentTimeMillis() - creationTimeMillis < 1000 || super.canScrollUp()

    /**
     * The list scrolls inside its own RecyclerView, so the fragment body itself never scrolls.
     */
    override fun canBodyScroll() = false

    /**
     * The result is treated as GifData. Its originalUrl is wrapped as an "image/gif" file and
     * passed to the consumer set by the GIF button, which adds it to the composer.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        val info = ExternalFileInfo.create("image/gif", (result as GifData).originalUrl)
        MNCallback.safeInvoke(resultConsumer, info)
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // This callback can arrive before onSetupAdapter has assigned the adapter.
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    /* endregion */

    /* region Setup */
    override fun onSetupComponents() {
        // The order matters. onSetupConversation loads the conversation that the title, header,
        // body and footer steps all read. The listeners it registers use the adapter, which
        // onSetupBody creates before any event is expected.
        setBackgroundColor(getBackgroundColor())

        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()

        (recycler.model as RecyclerModel).setOnScrollListener {
            // Hide the floating 'New Messages' badge once the user has scrolled down to recent results.
            if (recycler.isScrolledToBottom) {
                setShouldShowFloatingBadge(false)
            }
        }
        // The badge style is picked per theme through ifDarkLight.
        setFloatingBadgeStyle(ifDarkLight(StickyToastView.Style.LIGHT, StickyToastView.Style.DEFAULT_INVERTED))
        setFloatingBadgeTitle(R.string.new_messages)
        setFloatingBadgeClickListener {
            // Jumps to the position equal to the conversation's item count, the end of the
            // stacked-from-end list.
            recycler.scrollToPosition(conversation.count)
        }

        // Existing chats with loaded state render their title immediately. New chats and
        // live-space chats hide the list behind the spinner until tryFetchingIfNew calls back.
        if (!conversation.isNew && !conversation.isLiveSpaceChat) {
            updateTitle()
        } else {
            (recycler.model as RecyclerModel).gone()
            addBodyComponent(loadingPlaceholder)
            conversation.tryFetchingIfNew(this) {
                // A new chat that took the member's existing one has its messages read as well.
                if (shouldMarkMessagesRead()) conversation.markRead(this)
                // Hides the spinner, reveals the list and refreshes the header, since the fetch
                // may have turned an empty chat into one with messages.
                loadingPlaceholder.model.gone()
                (recycler.model as RecyclerModel).toggleGone(false)
                updateTitle()
            }
        }
    }

    @ColorInt
    open fun getBackgroundColor(): Int {
        // Chooses one of two color resources by theme and resolves it to a color int for the
        // fragment background.
        return resolveColor(ifDarkLight(R.color.grey_1, R.color.semantic_placeholder))
    }

    open fun onSetupConversation() {
        onSetupConversationModel()

        // Incoming messages go to onMessage and reconnections go to refreshOnReconnect. A removed
        // message only needs a rebind and a header update, with no scrolling.
        conversation.setMessageEventListener { onMessage(it) }
        conversation.setOnReconnectedListener { refreshOnReconnect() }
        conversation.setRemovedMessageEventListener {
            adapter.notifyDataSetChanged()
            updateTitle()
        }

        // Typing events are wired only when the indicator exists. The indicator is updated only
        // while the list is at the bottom, so someone reading older messages does not see it
        // change.
        if (shouldShowTypingIndicator()) {
            conversation.setTypingEventListener {
                if (recycler.isScrolledToBottom) {
                    indicator.update(it)
                }
            }
        }
    }

    open fun onSetupConversationModel() {
        // Falls back to an empty conversation when the argument is missing. isEmptyOrNew is
        // snapshotted here and is not updated later.
        conversation = getArgumentSafe("conversation", Conversation.empty())
        isEmptyOrNew = conversation.isEmpty || conversation.isNew
    }

    open fun onSetupHeader() {
        // The avatar header is prepared here but left gone. updateTitle shows it only for empty
        // conversations that are not group chats.
        avatarHeader.apply {
            with(model) {
                setTitle(conversation.title)
                // A one-to-one chat tracks the paired member's full status. Other chats only show
                // the first avatar URL.
                if (conversation.isSingleUser) {
                    setPerson(conversation.pairedMember)
                    updateTrackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
                } else {
                    avatarUrl = conversation.firstAvatarUrl
                }
                iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
                gone()
            }

            addHeaderComponent(this)
        }

        // The presence bar is built only for multi-user conversations.
        if (conversation.isMultiUser) {
            presenceBar.apply {
                with(model) {
                    // Busy until presence data arrives. Each branch below marks it idle on its own
                    // path.
                    markBusy()
                    showFullName = false
                    showSeeMore = true
                    // Private chats track full status on each avatar. Other multi-user chats track
                    // presence only.
                    avatarIndicatorMode = if (conversation.isPrivateChat) Avatar.UpdateTrackingMode.ALL_STATUS else Avatar.UpdateTrackingMode.PRESENCE_ONLY
                    backgroundColorRes = ifDarkLight(R.color.grey_2, R.color.semantic_placeholder)
                    // A partial conversation already has its members locally. The bar is marked
                    // idle at once, presence is built from pairedMembers and nothing is fetched.
                    dataSource = if (conversation.isPartialConversation) {
                        markIdle()
                        ChatSelectedMemberPresence(conversation.pairedMembers.map { Avatar.createForPerson(it) })
                            .apply {
                                setDataChangedHandler { this@with.markDirty() }

                                registerPresenceMonitoring()
                            }
                    } else {
                        // Other conversations load members page by page. Each data change both
                        // ends the busy state and redraws the bar. A failed first fetch still
                        // marks the bar idle, so the spinner does not stay.
                        MemberPresence.createForConversation(conversation).apply {
                            setDataChangedHandler {
                                this@with.markIdle()
                                this@with.markDirty()
                            }

                            registerPresenceMonitoring()
                            fetchNext(
                                this@LegacyBaseConversationDetailFragment,
                                memberPresenceFetchNextOnSuccess,
                                { this@with.markIdle() }
                            )
                        }
                    }
                    // Avatar taps do nothing, while "see more" opens the conversation's member
                    // list.
                    setOnAvatarClickListener { }
                    setOnSeeMoreClickListener { conversation.openMemberList() }
                }
                addHeaderComponent(presenceBar)
            }
        }

        // The divider is added for every conversation type, below the avatar header and presence
        // bar.
        addHeaderComponent(
            DividerComponent.separator(
                ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder),
                true
            )
        )
    }

    /**
     * Returning false skips both onSetupTitle and every updateTitle call.
     */
    open fun shouldHaveTitleComponent(): Boolean {
        return true
    }

    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) {
            return
        }

        // The muted bell icon is shown only for muted conversations, and the same rule is used
        // again in updateTitle.
        val imageRes = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
        with(titleHeader.model) {
            // isNew is checked first, so a new chat shows no title whatever its member count.
            // Multi-user chats get an avatar title without a divider. One-to-one chats get the
            // person title with a divider. Any other chat gets an avatar title with a divider.
            if (conversation.isNew) {
                clearTitle()
                toggleBottomDivider(false)
            } else if (conversation.isMultiUser) {
                setAvatarTitle(conversation.firstAvatarUrl, conversation.title, imageRes)
                toggleBottomDivider(false)
            } else if (conversation.isSingleUser) {
                conversation.pairedMember?.let { setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) }
                toggleBottomDivider(true)
            } else {
                setAvatarTitle(conversation.firstAvatarUrl, conversation.title, imageRes)
                toggleBottomDivider(true)
            }

            setColorStyle(TitleColorStyle.DEFAULT_DARK)
            setCornerStyle(0)

            val clickHandler = MNAction { onItemChatClickHandler() }
            // Group chats also get setTitle with the conversation title, on top of the branch
            // above.
            if (conversation.isGroupChat) {
                setTitle(conversation.title)
            }

            // The overflow icon calls onItemChatClickHandler, which is empty unless a subclass
            // overrides it.
            setPrimaryRightIcon(R.drawable.more_24) { clickHandler.run() }
        }
        titleHeader.attachToFragment(this)
    }

    open fun onSetupBody() {
        // The adapter must exist before it is handed to the recycler model just below.
        onSetupAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        // Stacking from the end keeps the newest messages at the bottom. A short chat also sits
        // against the composer instead of the top.
        linearLayoutManager.stackFromEnd = true
        layoutManager = linearLayoutManager
        recycler.apply {
            with(model as RecyclerModel) {
                this.adapter = this@LegacyBaseConversationDetailFragment.adapter
                // Any user scroll counts as reading. It marks messages read, if allowed, and
                // dismisses the badge.
                setOnStartScroll {
                    if (shouldMarkMessagesRead()) {
                        conversation.markRead(this@LegacyBaseConversationDetailFragment)
                    }

                    setShouldShowFloatingBadge(false)
                }
                setMatchParentHeight()
            }
            withHorizontalMarginsRes(R.dimen.pixel_16dp)

            // Empty state of the chat: an icon with a greeting, only visible while there are no messages.
            val emptyState = ContainerComponent.createBox()
            emptyState.withVerticalPaddingRes(R.dimen.pixel_24dp)
            emptyState.withHorizontalPaddingRes(R.dimen.pixel_8dp)
            emptyState.setAsFullWidth()

            val iconModel = IconGroupModel()
            iconModel.setIconGravity(17)
            iconModel.addIconResId(R.drawable.chat_fill_24)
            val icon = IconGroupComponent(iconModel)
            icon.setSize(32)
            icon.setColor(1)
            icon.withBottomMarginRes(R.dimen.pixel_16dp)
            emptyState.addChild(icon)

            // One-to-one chats greet the paired member by first name, falling back to the
            // conversation title when there is no paired member. Other chats use the welcome
            // template with the title.
            val greeting = if (conversation.isSingleUser) {
                MNString.fromStringRes(
                    R.string.say_hello_template,
                    conversation.pairedMember?.firstName ?: conversation.title
                )
            } else {
                MNString.fromStringRes(R.string.welcome_chat_template, conversation.title)
            }
            val greetingText = TextComponent(
                TextModel().setText(greeting).setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
            )
            greetingText.setHorizontalAlignment(1)
            emptyState.addChild(greetingText)

            // The conversation starter is offered only in private chats, and only when the network
            // has the feature flag on.
            if (Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER) && conversation.isPrivateChat) {
                val helpModel = TextModel()
                helpModel.setText(R.string.conversation_starter_help)
                helpModel.setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                val helpText = TextComponent(helpModel)
                helpText.setHorizontalAlignment(1)
                helpText.withTopMarginRes(R.dimen.pixel_24dp)
                helpText.withBottomMarginRes(R.dimen.pixel_16dp)
                helpText.withHorizontalMarginsRes(R.dimen.pixel_24dp)
                emptyState.addChild(helpText)

                val buttonModel = ButtonModel().apply {
                    componentStyle = ConversationStarterButtonStyle()
                    iconResId = R.drawable.ai_16
                    buttonText = MNString.fromStringRes(R.string.suggest_conversation_starter)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    setWrapContentWidth()
                }
                // The click handler is given an unlock action. Both the success and failure
                // callbacks mark the button idle and run unlock, so the button takes taps again
                // whatever the outcome. On success the suggested text replaces the composer's
                // text.
                buttonModel.onClickHandler = MNDebouncer().lockableConsumer<View> { unlock ->
                    buttonModel.markBusy()
                    conversation.fetchConversationStarter(
                        this@LegacyBaseConversationDetailFragment,
                        { starter ->
                            composer.model.setEditTextFromString(starter)
                            buttonModel.markIdle()
                            MNCallback.safeInvoke(unlock)
                        },
                        {
                            buttonModel.markIdle()
                            MNCallback.safeInvoke(unlock)
                        }
                    )
                }::accept
                val button = ButtonComponent(buttonModel)
                button.withHorizontalPaddingRes(R.dimen.pixel_8dp)
                emptyState.addChild(button)
            }

            with(model as RecyclerModel) {
                // Shown instead of list items while the conversation has no messages, pinned to
                // the top of the list area.
                emptyStateComponent = emptyState
                alignEmptyStateComponentToParentTop()
                // Pull-to-refresh is disabled. Refreshes only come from resume, reconnection or
                // externalRefresh.
                swipeToRefreshEnabled = false
                setEnableNestedScrolling(this@LegacyBaseConversationDetailFragment.enableNestedScrolling())
                setLayoutManager(this@LegacyBaseConversationDetailFragment.layoutManager)
                // The decoration receives both the adapter and the conversation, so it can relate
                // adapter positions to messages.
                itemDecorator = ChatDecoration(this@LegacyBaseConversationDetailFragment.adapter, conversation)
            }

            addBodyComponent(this)
        }
    }

    /**
     * Off by default. Subclasses embedded in another scrolling parent can turn it on.
     */
    open fun enableNestedScrolling() = false

    open fun onSetupAdapter() {
        // The adapter pages over the conversation itself and runs its fetches in the fragment's
        // lifecycle scope.
        adapter = ComponentAdapter.create(
            lifecycleScope,
            conversation,
            requireContext()
        )
        // After each fetch, the header is refreshed and the list follows to the end only if the
        // user was already at the bottom. The second handler does nothing.
        adapter.setPostFetchEventHandlers(
            {
                // A chat opened with no messages loaded drops its empty-chat header once they are.
                updateTitle()
                if (recycler.isScrolledToBottom) {
                    recycler.scrollToPosition(conversation.count)
                }
            },
            { }
        )

        // Each binder claims messages by messageData.type through canBind: text, emoji, image or
        // video, link without an embedded link, link with one, and file. Only one message type
        // gets a separate component class per binder.
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    override fun createComponent(): BaseComponent<*, *> = ChatTextComponent(
                        ChatMessageModel().apply {
                            // shouldShowElevation is read when each component is created, not when
                            // it is bound.
                            hasShadow = shouldShowElevation()
                        }
                    )

                    // Only the text binder wires a link click handler. onSetupLinkClickHandler is
                    // called again on every bind.
                    override fun canBind(data: Conversation) = data.messageData.type == "text"

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatTextComponent).apply {
                            with(model) {
                                message = data.messageData
                                onLinkClickedHandler = onSetupLinkClickHandler()
                                markDirty()
                            }
                        }
                    }

                    override fun toString() = "Chat Text Binder"
                }
            )
        )
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    override fun createComponent(): BaseComponent<*, *> = ChatEmojiComponent(
                        ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                    )

                    override fun canBind(data: Conversation) = data.messageData.type == "emoji"

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatEmojiComponent).apply {
                            with(model) {
                                message = data.messageData
                                markDirty()
                            }
                        }
                    }

                    override fun toString() = "Chat Emoji Binder"
                }
            )
        )
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    override fun createComponent(): BaseComponent<*, *> = ChatThumbnailComponent(
                        ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                    )

                    // Images and videos share one thumbnail component.
                    override fun canBind(data: Conversation) =
                        data.messageData.type.isEqualAny("image", "video")

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatThumbnailComponent).apply {
                            with(model) {
                                message = data.messageData
                                markDirty()
                            }
                        }
                    }

                    override fun toString() = "Chat Thumbnail Binder"
                }
            )
        )
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    override fun createComponent(): BaseComponent<*, *> = ChatLinkComponent(
                        ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                    )

                    // The two link binders split on hasEmbeddedLink, so exactly one of them
                    // accepts any given link message.
                    override fun canBind(data: Conversation) =
                        data.messageData.type == "link" && !data.messageData.hasEmbeddedLink

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatLinkComponent).apply {
                            with(model) {
                                message = data.messageData
                                markDirty()
                            }
                        }
                    }

                    override fun toString() = "Chat Link (Before Embedded links feature) Binder"
                }
            )
        )
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    // This component is created with a default model, so shouldShowElevation is
                    // not applied to it.
                    override fun createComponent(): BaseComponent<*, *> = ChatLinkComponent(ChatMessageModel())

                    override fun canBind(data: Conversation) =
                        data.messageData.type == "link" && data.messageData.hasEmbeddedLink

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatLinkComponent).apply {
                            with(model) {
                                message = data.messageData
                                markDirty()
                            }
                        }
                    }
                }
            )
        )
        adapter.registerComponentBinder(
            ConversationComponentBinder(
                this,
                object : ComponentBinder<Conversation> {
                    override fun createComponent(): BaseComponent<*, *> = ChatFileComponent(
                        ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                    )

                    override fun canBind(data: Conversation) = data.messageData.type == "file"

                    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
                        (component as ChatFileComponent).apply {
                            with(model) {
                                message = data.messageData
                                markDirty()
                            }
                        }
                    }

                    override fun toString() = "Chat File Binder"
                }
            )
        )
    }

    /**
     * Link taps in text messages are ignored unless a subclass returns a handler.
     */
    open fun onSetupLinkClickHandler(): MNConsumer<String> {
        return MNConsumer { }
    }

    open fun onSetupFooter() {
        if (shouldShowTypingIndicator()) {
            // The typing indicator starts gone, and typing events reveal it.
            addInformerComponent(indicator.apply { model.gone() })
        }
        // The composer is fully configured before it is added to the footer.
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    open fun shouldShowElevation() = false

    open fun shouldShowTimestamps() = true

    open fun onSetupComposerBar() {
        with(composer.model) {
            // The conversation id is passed to the composer as its space id.
            setSpaceId(conversation.id)
            analyticsContext.screenName = "chat"
            setHashtagEntityType(HashtagEntityType.CHAT)
            setHashtagField(HashtagField.TEXT)
            // File and video attachments are switched off, leaving images and GIFs.
            setSupportFileAttachments(false)
            setSupportVideoAttachments(false)

            // The hint names the paired member's first name in a one-to-one chat, or an empty
            // string if there is none. Otherwise it names the conversation title.
            val recipient = if (conversation.isSingleUser) (conversation.pairedMember?.firstName ?: "")
            else conversation.title

            // A partial conversation without a stored draft gets a fresh DraftChat under its key
            // before the composer is bound to that key.
            if (DraftRepository.get(conversation.draftRepositoryKey).isNull() && conversation.isPartialConversation) {
                DraftRepository.set(conversation.draftRepositoryKey, DraftChat())
            }

            setDraftRepositoryKey(conversation.draftRepositoryKey)
            setContrastStyle(ContrastStyle.DARK)
            setCommitButtonTextRes(R.string.send)
            setHintText(
                MNString.fromStringRes(
                    R.string.message_hint_recipient_template,
                    recipient
                )
            )
            // Image and file attach taps do nothing in this class.
            setOnAttachImageClickListener { }
            setOnAttachFileClickListener { }
            setOnAttachGifClickListener {
                // The chosen GIF comes back through onFragmentResult.
                resultConsumer = MNConsumer { externalFileInfo -> addExternalFile(externalFileInfo) }
            }
            setOnCommitClickListener {
                // Busy while sending, so a double tap sends once. The composer is released on both
                // success and failure, because sendDraft runs onComplete on both paths.
                if (composer.model.isBusy) return@setOnCommitClickListener
                composer.model.markBusy()
                sendDraft { composer.model.markIdle() }
            }
            if (shouldShowTypingIndicator()) {
                // Keystrokes are sent as typing events only when the typing indicator is enabled.
                setOnTypingListener { conversation.sendTypingEvent() }
            }
        }
    }

    /**
     * Sends the conversation's current draft. Success runs onMessageSent and then onComplete.
     * Failure runs only onComplete, so the composer is released but the list and header are not
     * touched.
     */
    private fun sendDraft(onComplete: MNAction) {
        conversation.sendMessage(
            this,
            conversation.draft,
            {
                onMessageSent()
                onComplete.run()
            },
            { onComplete.run() }
        )
    }

    /**
     * Subclasses that override this must call super. The composer is marked idle here, and
     * onComplete in sendDraft marks it idle again afterwards.
     */
    @CallSuper
    open fun onMessageSent() {
        (composer.model as ComposerBarModel).markIdle()
        adapter.notifyDataSetChanged()
        // A first message ends the empty chat: its header gives way to the title.
        updateTitle()
        // The sender always follows their own message to the end, even when scrolled up.
        recycler.recycler.smoothScrollToPosition(conversation.count)
    }

    /**
     * Subclasses that override this must call super. Every message event rebinds the whole list
     * and the header.
     */
    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        adapter.notifyDataSetChanged()
        updateTitle()
        // Only new messages move the view. If the user is at the bottom the list follows.
        // Otherwise the "new messages" badge appears and is dismissed by scrolling to the bottom.
        if (messagePayload.isNewMessage) {
            if (recycler.isScrolledToBottom) {
                recycler.recycler.smoothScrollToPosition(conversation.count)
            } else {
                setFloatingBadgeTitle(R.string.new_messages)
                setShouldShowFloatingBadge(true)
            }
        }
        // Marking read is skipped while paused, because shouldMarkMessagesRead defaults to
        // isResumed.
        if (shouldMarkMessagesRead()) {
            conversation.markRead(this)
        }
    }

    open fun shouldShowTypingIndicator() = true

    /**
     * Force-refreshes the conversation, running [onSuccess] once it is done.
     */
    fun refresh(
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer { }
    ) {
        // Errors go straight to onError. Only success updates the header before running onSuccess.
        adapter.forceRefresh(
            {
                updateTitle()
                onSuccess.run()
            },
            onError
        )
    }

    override fun externalRefresh() {
        // Used from outside the fragment, with no-op callbacks.
        refresh()
    }

    fun refreshOnReconnect() {
        // A second reconnection during a force refresh is dropped rather than starting another
        // one.
        if (adapter.isForceRefreshing) {
            Timber.d("Ignoring reconnection event because we're already refreshing.")
            return
        }

        // First visible data item, stepping over a non-data item at the top.
        val firstDataPosition = layoutManager.findFirstVisibleItemPosition()
            .takeIf { it != -1 }
            ?.let {
                // When the top visible row is not a data item, the row after it is tried. If
                // neither holds data there is no anchor.
                if (adapter.isDataItem(it)) {
                    it
                } else if (adapter.isDataItem(it + 1)) {
                    it + 1
                } else {
                    null
                }
            }

        var originalMessageId: Long? = null
        val scrollOffset: Int
        if (firstDataPosition == null) {
            scrollOffset = 0
        } else {
            // getDataIndex turns the adapter position into an index in the conversation, and the
            // id of that message becomes the anchor.
            originalMessageId = conversation.getItem(adapter.getDataIndex(firstDataPosition)).messageData.id
            val child = layoutManager.findViewByPosition(firstDataPosition)
            scrollOffset = if (child != null) {
                val rect = Rect()
                // getLocalVisibleRect gives the child's visible part in its own coordinates, so
                // rect.top is how many pixels are cut off above. For example, 30 hidden pixels
                // give rect.top 30 and an offset of -30, which puts the item back 30 pixels above
                // the top edge.
                child.getLocalVisibleRect(rect)
                -rect.top
            } else {
                0
            }
        }

        // Only chats that had content at setup try to keep their place. The anchor id minus one is
        // passed, so 5000 becomes 4999. The callback restores the anchor's new position with the
        // saved offset, and failure falls back to a plain refresh.
        if (!isEmptyOrNew && originalMessageId != null) {
            conversation.handleReconnection(
                this,
                originalMessageId - 1,
                { position -> layoutManager.scrollToPositionWithOffset(position, scrollOffset) },
                { refresh() }
            )
            return
        }

        // Empty or new chats, or a list with no data row visible, simply reload without restoring
        // position.
        adapter.forceRefresh({ }, { })
    }

    override fun onBack(onContinueBack: MNAction?) {
        // A dirty draft asks before leaving. Discarding deletes the stored draft and continues
        // back, while the other choice does nothing, so the screen stays.
        if (conversation.draft.isDirty) {
            DialogUtil.showDraftDirtyDiscardDialog(
                {
                    DraftRepository.remove(conversation.draftRepositoryKey)
                    onContinueBack?.run()
                },
                {
                }
            )
        } else {
            onContinueBack?.run()
        }
    }

    open fun shouldMarkMessagesRead(): Boolean {
        // Tied to isResumed, so messages that arrive while the screen is paused are not marked
        // read.
        return isResumed
    }

    /**
     * Returning false makes onResume stop right after marking the conversation active.
     */
    open fun shouldUpdateResume() = true
    /* endregion */

    /* region Helpers */
    open fun onItemChatClickHandler() {
    }

    /** Ends a button's click: runs its [unlocker] so the button takes taps again. */
    fun handleButtonAction(unlocker: MNAction?, param: Any?) = MNCallback.safeInvoke(unlocker)

    /**
     * Opens the profile of the user with the given id, used when the one-to-one avatar header is
     * tapped.
     */
    open fun onHandleUserProfileClick(id: Long) {
        ProfileFragment.createForUser(id).show()
    }

    override val conversationId: Long
        get() = conversation.id

    /**
     * Empty conversations fill and show the avatar header, whose tap action depends on the chat
     * type. Conversations with messages fill the title header instead and hide the avatar header.
     * It is called after fetches, sends, incoming and removed messages, and refreshes, so the
     * header tracks the empty-to-populated change.
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) {
            return
        }

        if (conversation.isEmpty) {
            with(avatarHeader.model) {
                setTitle(conversation.title)
                avatarUrl = conversation.firstAvatarUrl
                iconImage = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
                // One-to-one chats track the paired member's full status on the avatar. Every
                // other empty chat tracks nothing.
                updateTrackingMode = if (conversation.isSingleUser) Avatar.UpdateTrackingMode.ALL_STATUS else Avatar.UpdateTrackingMode.NONE

                if (conversation.isSingleUser) {
                    setOnClickHandler { conversation.pairedMember?.let { onHandleUserProfileClick(it.id) } }
                } else if (conversation.isGroupChat) {
                    setOnClickHandler { conversation.openGroupChatSettings() }
                } else if (conversation.isFlexSpaceAllMemberChat) {
                    setOnClickHandler { conversation.openFlexSpaceSettings(this@LegacyBaseConversationDetailFragment) }
                } else {
                    Timber.e("Cannot set avatar header state: unknown empty conversation type.")
                }

                toggleGone(false)
                markDirty()
            }
            // Group chats hide the avatar header again even when empty, because their title header
            // carries the name.
            avatarHeader.model.toggleGone(conversation.isGroupChat)
        } else {
            val imageRes = if (conversation.isMuted) R.drawable.bell_muted_fill_16 else null
            if (conversation.isSingleUser) {
                with(titleHeader.model) {
                    // Populated one-to-one chats show the paired member with full status tracking
                    // and a bottom divider.
                    conversation.pairedMember?.let { setPersonTitle(it, Avatar.UpdateTrackingMode.ALL_STATUS) { } }
                    toggleBottomDivider(true)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            } else if (conversation.isGroupChat) {
                with(titleHeader.model) {
                    // Tapping the group title opens the group chat settings.
                    setTitleIcon(conversation.title, imageRes) { conversation.openGroupChatSettings() }
                    toggleBottomDivider(false)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            } else if (conversation.isFlexSpaceAllMemberChat) {
                with(titleHeader.model) {
                    // Tapping the avatar title of an all-member chat opens the flex space settings
                    // for this fragment.
                    setAvatarTitle(conversation.firstAvatarUrl, conversation.title, imageRes) { conversation.openFlexSpaceSettings(this@LegacyBaseConversationDetailFragment) }
                    toggleBottomDivider(false)
                    markDirty()
                }
                avatarHeader.model.toggleGone(true)
            } else {
                Timber.e("Cannot set avatar header state: unknown populated conversation type.")
            }
            avatarHeader.model.toggleGone(true)
        }
    }
    /* endregion */

    override fun isPopupNavigation() = true
}
