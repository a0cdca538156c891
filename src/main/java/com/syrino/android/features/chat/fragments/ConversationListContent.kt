/*
 * Draws the conversation list screen inside the fragment's scope on a full-size themed background.
 * When there are no conversations and no search is running, it shows the empty-state model.
 * Otherwise it hides that model and renders the non-live conversations in a vertical list with
 * pull-to-refresh. A remembered refreshing flag links the pull gesture, the shared refresh call
 * and the indicator.
 */
package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ConversationListFragment.ConversationListContent() {
    // The theme's own page colour, so its texts read in dark mode too.
    Box(Modifier.fillMaxSize().background(MNTheme.colors.background)) {
        // While searching, an empty source still takes the list branch, so the empty state is kept
        // for the plain list. The cast throws if the recycler's model is another type.
        if (Conversations.isSourceEmpty() && !searchMode) {
            (recyclerComponent.model as ConversationsListEmptyModel).show()
        } else {
            (recyclerComponent.model as ConversationsListEmptyModel).gone()
            // Because this state lives inside the else branch, it resets whenever the empty branch
            // replaces the list.
            val refreshing = remember { mutableStateOf(false) }
            // Remembering the lambda keeps one refresh handler instance across recompositions.
            val onRefresh = remember<() -> Unit> {
                {
                    refreshing.value = true
                    // The completion callback handed to refresh clears the flag, which hides the
                    // indicator again.
                    Conversations.refresh { refreshing.value = false }
                }
            }
            val pullRefreshState = rememberPullRefreshState(
                refreshing.value,
                onRefresh,
            )

            // The list carries the pullRefresh modifier so its drag gestures drive
            // pullRefreshState.
            VerticalGalteTroComponent(
                GalteTroModel(Conversations),
                NonLiveConversationItems(this@ConversationListContent),
                Modifier.pullRefresh(pullRefreshState),
            )

            // Drawn after the list, so it sits above it at the top centre, in the inverted fill
            // colours.
            PullRefreshIndicator(
                refreshing = refreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = MNTheme.colors.fillInverted,
                contentColor = MNTheme.colors.fill,
            )
        }
    }
}
