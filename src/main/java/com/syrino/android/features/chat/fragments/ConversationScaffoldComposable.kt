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
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.features.chat.compose.ChatConversationComponent
import com.syrino.android.features.chat.compose.models.ChatConversationModel

internal class ConversationScaffoldComposable(
    private val fragment: BaseConversationDetailFragment
) {
    @Composable
    operator fun invoke() {
        // Lays out the conversation over a transparent scaffold, passing its padding to the chat
        // list.
        Scaffold(backgroundColor = Color.Transparent) { paddingValues ->
            fragment.titleComponent = rememberLazyListState()
            fragment.loadingPlaceholder = rememberCoroutineScope()

            ChatConversationComponent(
                conversation = ChatConversationModel(
                    fragment.conversation,
                    fragment.contentDescriptionProvider
                ),
                modifier = Modifier.fillMaxHeight(),
                paddingValues = paddingValues,
                lazyListState = fragment.titleComponent,
                onSetupLinkClickHandler = fragment.onSetupLinkClickHandler(),
                onSetupUserProfileClick = fragment.onSetupUserProfileClick(),
                onTileClick = MNDebouncer().debouncedLambda { tile ->
                    fragment.onTileClick(tile)
                },
                onBlockedModeSelfServeClick = { fragment.openBlockedModeDetail() },
                onBlockedUserSelfServeClick = { fragment.openBlockedMemberDetail() },
                reversed = fragment.isReversed,
            )

            // derivedStateOf recomputes only when state read inside the fragment's check changes,
            // avoiding work on every frame.
            val shouldAnimateScrollToEnd by remember {
                derivedStateOf {
                    fragment.shouldAnimateScrollToEnd()
                }
            }
            // When scrolling to the end is wanted, the floating badge is hidden since the latest
            // messages are shown.
            if (shouldAnimateScrollToEnd) {
                fragment.setShouldShowFloatingBadge(false)
            }
        }
    }
}
