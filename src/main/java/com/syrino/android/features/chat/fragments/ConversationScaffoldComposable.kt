/*
 * Composable for the conversation detail screen that draws ChatConversationComponent inside a
 * transparent Scaffold, built from the fragment's conversation, handlers and layout direction. The
 * fragment holds the shared state, so its listState and coroutineScope are set before the
 * component reads listState. After drawing, it clears the floating badge whenever the fragment
 * reports that scrolling should animate to the end.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel

internal class ConversationScaffoldComposable(
    private val fragment: BaseConversationDetailFragment
) {
    @Composable
    operator fun invoke() {
        Scaffold(backgroundColor = Color.Transparent) { paddingValues ->
            fragment.listState = rememberLazyListState()
            fragment.coroutineScope = rememberCoroutineScope()

            ChatConversationComponent(
                model = ChatConversationModel(
                    fragment.conversation,
                    fragment.contentDescriptionProvider
                ),
                modifier = Modifier.fillMaxHeight(),
                contentPaddingValues = paddingValues,
                lazyListState = fragment.listState,
                onLinkClicked = fragment.onSetupLinkClickHandler(),
                onAvatarClick = fragment.onSetupUserProfileClick(),
                onRepliesButtonClicked = ConversationClickFunction(fragment, 1),
                onMessageLongClick = ConversationClickFunction(fragment, 2),
                onMessageClick = ConversationClickFunction(fragment, 3),
                isReverseLayout = fragment.isReversed(),
            )

            // derivedStateOf reruns only when state read inside shouldAnimateScrollToEnd changes,
            // and this scope recomposes only when the Boolean result itself changes.
            val shouldAnimateScrollToEnd by remember {
                derivedStateOf {
                    fragment.shouldAnimateScrollToEnd()
                }
            }
            if (shouldAnimateScrollToEnd) {
                fragment.setShouldShowFloatingBadge(false)
            }
        }
    }
}
