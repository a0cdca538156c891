/*
 * Renders a chat conversation or a thread as a paged lazy list. ChatConversationComponent either
 * shows the model's empty state or hands a VerticalGalteTroComponent three builders:
 * messagesListBody for the message rows, threadHeader for the parent message in threads, and
 * previousPageLoader for older pages. Each row works out its sender header, divider, avatar status
 * and replies bar by comparing the message with the neighbour drawn above it, using the gap limits
 * in AppConfig. Reverse layout and list order are flipped together, so the rows read the same
 * whichever direction is used.
 */
package com.syrino.android.features.chat.compose

import app.chat.conversation.PreviousPageLoaderItem
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.isNullOrEmpty
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel.Companion.toChatMessageTypeModel
import com.syrino.android.features.chat.compose.models.ChatRepliesBarModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.galtetro.defaultSpinner
import com.syrino.android.ui.compose.components.pulsar.ChatCoachMarkStyle
import com.syrino.android.ui.compose.components.pulsar.Pulsar
import com.syrino.android.ui.compose.components.pulsar.PulsarModel
import com.syrino.android.ui.compose.components.pulsar.PulsarSpeed

@Composable
fun ChatConversationComponent(
  model: ChatConversationModel,
  modifier: Modifier = Modifier,
  contentPaddingValues: PaddingValues = PaddingValues(0.dp),
  lazyListState: LazyListState = rememberLazyListState(),
  onLinkClicked: ((url: String) -> Unit)?,
  onAvatarClick: ((userId: Long) -> Unit)?,
  onRepliesButtonClicked: (messageId: Long) -> Unit,
  onMessageLongClick: ((conversation: Conversation) -> Unit)?,
  onMessageClick: (conversation: Conversation) -> Unit,
  isReverseLayout: Boolean = true
) {
  val conversation = model.conversation
  // Reverse layout places item 0 at the bottom. Reading messageList through asReversed (a reversed
  // view, not a copy) undoes that flip, so the last entry of messageList is drawn at the bottom
  // and the first at the top, as in the non-reversed case.
  val messages = if (isReverseLayout) {
    conversation.messageList
      .asReversed()
  } else {
    conversation.messageList
  }

  // The empty state shows only when there are no messages, neither page is being fetched and the
  // conversation is not a thread. A thread with no replies still gets the list, so its header
  // message stays visible.
  if (messages.isEmpty() && !conversation.previousPageLoadStrategy.isFetching &&
    !conversation.nextPageLoadStrategy.isFetching && !conversation.isThread
  ) {
    model.emptyStateComponent(modifier)
  } else {
    val isThread = conversation.isThread
    VerticalGalteTroComponent(
      model = GalteTroModel(
        pageableModel = conversation,
        reverseLayout = isReverseLayout
      ),
      body = {
        messagesListBody(
          messages = messages,
          onLinkClicked = onLinkClicked,
          onAvatarClicked = onAvatarClick,
          onRepliesButtonClicked = onRepliesButtonClicked,
          isReversed = isReverseLayout,
          conversation = conversation,
          isChildConversation = isThread,
          onMessageLongClick = onMessageLongClick,
          onMessageClick = onMessageClick
        )
      },
      modifier = modifier,
      contentPadding = contentPaddingValues,
      headerContent = {
        if (isThread) {
          // The header item exists only for threads. It shows conversation.messageData, the
          // top-level message the replies belong to, above the replies.
          threadHeader(
            topLevelMessageData = conversation.messageData,
            onLinkClicked = onLinkClicked,
            onMessageLongClick = onMessageLongClick,
            onMessageClick = onMessageClick,
            message = conversation
          )
        }
      },
      previousPageLoader = { pageLoaderTrigger ->
        previousPageLoader(
          pageLoaderTrigger = pageLoaderTrigger,
          isChildConversation = isThread,
          conversation = conversation
        )
      },
      state = lazyListState
    )
  }
}

fun LazyListScope.messagesListBody(
  messages: MutableList<Conversation>,
  onLinkClicked: ((String) -> Unit)?,
  onAvatarClicked: ((userId: Long) -> Unit)?,
  onRepliesButtonClicked: (messageId: Long) -> Unit,
  isReversed: Boolean,
  conversation: Conversation,
  isChildConversation: Boolean,
  onMessageLongClick: ((conversation: Conversation) -> Unit)?,
  onMessageClick: (conversation: Conversation) -> Unit
) {
  // Keys join the parent conversation id with each message id. Lazy lists reject duplicate keys,
  // so two entries sharing a message id in one list would fail here.
  itemsIndexed(
    items = messages,
    key = { _, message -> "${conversation.messageData.id}_${message.messageData.id}" },
  ) { index, message ->
    // The message displayed right above this one
    val nextMessage = if (isReversed) {
      // With reversed order, index 0 is drawn at the bottom, so the row drawn above index i is i +
      // 1. Without reversal it is i - 1. The row at the top edge has no neighbour and gets null.
      if (index < messages.size - 1) messages[index + 1] else null
    } else {
      if (index > 0) messages[index - 1] else null
    }
    // Gap example: if the row above has ageInSeconds 300 and this one 120, nextGap is 180. Without
    // a neighbour it is 0, but every later use checks for null first.
    val nextGap = if (nextMessage != null) nextMessage.messageData.ageInSeconds - message.messageData.ageInSeconds else 0L
    // Consecutive messages from the same sender within the set gap share a single header
    val showHeader = !(!message.messageData.hasReplies && nextMessage != null && !nextMessage.messageData.hasReplies &&
      nextMessage.messageData.user.id == message.messageData.user.id && nextGap <= AppConfig.chatSetGapSeconds)
    // Dividers never appear inside threads. Elsewhere one is drawn at the top row, or when the gap
    // is strictly greater than chatSeparatorSeconds.
    val showDivider = !isChildConversation && (nextMessage == null || nextGap > AppConfig.chatSeparatorSeconds)
    // remember keyed on onLinkClicked keeps the same link lambda across recompositions and
    // rebuilds it only when the callback instance changes.
    val dataModel = message.messageData.toChatMessageTypeModel(
      remember(onLinkClicked) { { url: String -> onLinkClicked?.invoke(url) } }
    )
    // The first matching branch wins. An empty user gives None before any lookup, blocking
    // outranks chat-off, and chat-off outranks online.
    val socialStatusIndicator = when {
      message.messageData.user.isNullOrEmpty() -> SingleAvatarIndicator.None

      User.current().hasBlacklistedMember(message.messageData.user.id) ->
        SingleAvatarIndicator.Blocked

      !User.current().isPrivateChatEnabled(message.messageData.user) ->
        SingleAvatarIndicator.ChatOff

      Presence.isMemberOnline(message.messageData.user.id) ->
        SingleAvatarIndicator.Online

      else -> SingleAvatarIndicator.None
    }
    Box(contentAlignment = Alignment.Center) {
      // remember has no key, so the preference is read once when each item's composition is
      // created. Only index 0 ever uses it, and never inside a thread.
      val shouldShowCoachMark = remember {
        mutableStateOf(
          CoachmarksModel.shouldShowCoachmark("pref_chat_reply_prompt_3")
            && !isChildConversation
        )
      }
      if (index == 0 && shouldShowCoachMark.value) {
        val context = LocalContext.current
        val coachMarkPosition = remember { mutableStateOf(Offset.Zero) }
        // Offset.Zero stands for "not yet positioned". Each new window position restarts the
        // effect, and once the pulsar has been placed the preference is read again, so the pulsar
        // disappears when shouldShowCoachmark starts returning false.
        LaunchedEffect(coachMarkPosition.value) {
          if (coachMarkPosition.value != Offset.Zero) {
            shouldShowCoachMark.value = CoachmarksModel.shouldShowCoachmark("pref_chat_reply_prompt_3")
          }
        }
        // Box draws later children on top, so the pulsar, composed before ChatMessageComponent,
        // sits beneath the message at its end edge.
        Pulsar(
          style = ChatCoachMarkStyle(
            color = MNTheme.colors.icon
          ),
          modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = MNTheme.spaces.spacing100)
            .onGloballyPositioned(
              remember {
                { coordinates: LayoutCoordinates -> coachMarkPosition.value = coordinates.positionInWindow() }
              }
            ),
          model = PulsarModel(
            pulseSpeed = PulsarSpeed.SLOW
          )
        )
      }
      // Absent callbacks stay null instead of becoming no-op lambdas, so ChatMessageComponent can
      // tell that no avatar or long-click action exists.
      val avatarClickWrapper = onAvatarClicked?.let { onClick ->
        { onClick(message.messageData.user.id) }
      }
      val onMessageLongClickWrapper = onMessageLongClick?.let { onLongClick ->
        { onLongClick(message) }
      }
      val chatHeaderModel = ChatHeaderModel(
        shouldShowSenderHeader = showHeader,
        shouldDisplayTopDividerLine = showDivider,
        profilePictureWithStatusIndicatorModel = SingleAvatarModel(
          image = ImageModel.simpleAvatarImageModel(url = message.messageData.user.avatarUrl),
          indicator = socialStatusIndicator,
        ),
        senderNameText = message.messageData.user.fullName,
        date = message.messageData.createdAt,
        p1AvatarSize = if (isChildConversation) SingleAvatarSize.MICRO else SingleAvatarSize.TINY,
      )
      val repliesModel = ChatRepliesBarModel(
        replies = message.messageData.replyCount,
        lastReplyAt = message.messageData.lastReplyAt,
        participants = message.messageData.participants,
        onChatRepliesBarClick = { onRepliesButtonClicked(message.messageData.id) }
      )
      // The replies bar is attached only when the message has at least one reply and the outer
      // conversation has threads enabled. Otherwise replies is null.
      val model = ChatMessageModel(
        header = chatHeaderModel,
        data = dataModel,
        replies = repliesModel.takeIf { message.messageData.replyCount > 0 && conversation.areThreadsEnabled },
        isChildThreadChatMessage = isChildConversation
      )
      // Thread replies get a wider start inset and, through p1AvatarSize, a MICRO avatar instead
      // of TINY.
      val spacingStart = if (isChildConversation) MNTheme.spaces.spacing300 else MNTheme.spaces.spacing200
      // Top spacing is added only to rows with a sender header, so grouped messages from one
      // sender sit directly under each other.
      ChatMessageComponent(
        model = model,
        modifier = Modifier.fillMaxWidth(),
        paddingValues = PaddingValues(
          start = spacingStart,
          top = if (showHeader) MNTheme.spaces.spacing100 else 0.dp,
          end = MNTheme.spaces.spacing200,
          bottom = 0.dp,
        ),
        onClick = avatarClickWrapper,
        onLongClick = onMessageLongClickWrapper,
        onMessageClick = { onMessageClick(message) },
      )
    }
  }
}

/**
 * Adds the top-level message of a thread as a single list item. Its header is always shown, it
 * never has a divider or replies bar, and its avatar is not clickable. threadHeader is not
 * composable, so the link lambda is built without remember. isThread defaults to true, which gives
 * the bottom spacing, and the only caller here keeps that default.
 */
fun LazyListScope.threadHeader(
  topLevelMessageData: ChatMessageData,
  onLinkClicked: ((String) -> Unit)?,
  onMessageLongClick: ((conversation: Conversation) -> Unit)?,
  onMessageClick: (conversation: Conversation) -> Unit,
  message: Conversation,
  isThread: Boolean = true
) {
  val threadHeaderData = topLevelMessageData.toChatMessageTypeModel(
    { url: String -> onLinkClicked?.invoke(url) }
  )
  // Same priority order as the indicator in messagesListBody: empty user, then blocked, then
  // chat-off, then online.
  val socialStatus = when {
    topLevelMessageData.user.isNullOrEmpty() -> SingleAvatarIndicator.None

    User.current().hasBlacklistedMember(topLevelMessageData.user.id) ->
      SingleAvatarIndicator.Blocked

    !User.current().isPrivateChatEnabled(topLevelMessageData.user) ->
      SingleAvatarIndicator.ChatOff

    Presence.isMemberOnline(topLevelMessageData.user.id) ->
      SingleAvatarIndicator.Online

    else -> SingleAvatarIndicator.None
  }
  item {
    ChatMessageComponent(
      model = ChatMessageModel(
        header = ChatHeaderModel(
          shouldShowSenderHeader = true,
          shouldDisplayTopDividerLine = false,
          profilePictureWithStatusIndicatorModel = SingleAvatarModel(
            image = ImageModel.simpleAvatarImageModel(url = topLevelMessageData.user.avatarUrl),
            indicator = socialStatus,
          ),
          senderNameText = topLevelMessageData.user.fullName,
          date = topLevelMessageData.createdAt,
          p1AvatarSize = SingleAvatarSize.TINY,
        ),
        data = threadHeaderData,
        isChildThreadChatMessage = false
      ),
      modifier = Modifier.fillMaxWidth(),
      paddingValues = PaddingValues(
        start = MNTheme.spaces.spacing200,
        top = MNTheme.spaces.spacing100,
        end = MNTheme.spaces.spacing200,
        bottom = if (isThread) MNTheme.spaces.spacing200 else 0.dp,
      ),
      onClick = null,
      onLongClick = onMessageLongClick?.let { onLongClick ->
        { onLongClick(message) }
      },
      onMessageClick = { onMessageClick(message) },
    )
  }
}

/**
 * Chooses how older pages are requested. The trigger is a LazyItemScope extension, so it must run
 * inside an item's scope.
 */
fun LazyListScope.previousPageLoader(
  pageLoaderTrigger: LazyItemScope.() -> Unit,
  isChildConversation: Boolean = false,
  conversation: Conversation
) {
  // Threads offer a "show previous replies" button that fetches the older page.
  if (isChildConversation) {
    item {
      // The result of PreviousPageLoaderItem is called with this item's LazyItemScope, and its
      // lambda runs pageLoaderTrigger on the scope it receives.
      PreviousPageLoaderItem(conversation) { it.pageLoaderTrigger() }(this)
    }
  } else {
    // Outside threads a spinner item is used instead, keyed by previousPageKey so the key changes
    // with each page to be loaded.
    defaultSpinner(
      key = conversation.previousPageKey,
      pageLoaderTrigger = pageLoaderTrigger
    )
  }
}
