package com.syrino.android.features.chat.fragments

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The Compose conversation list, the chat tab's screen where the network has the chat's Compose
 * migration: the member's conversations as [Conversations] pages them, drawn by
 * [ConversationListContent], with search from the title and a filter menu (muted, private only,
 * chat settings) behind its other icon. A tap opens the chat; an item's more icon offers archiving.
 */
class ConversationListFragment : FullComponentFragment()
{
    val titleComponent = TitleComponent(TitleModel())
    val searchComponent = SearchBarComponent(SearchBarModel())

    /** The empty state, shown by [ConversationListContent] while there is nothing to list. */
    val recyclerComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    // The filters as the member last set them; the filter menu offers the opposite of each.
    val showMuted = mutableStateOf(User.current().isShowMutedConversationsEnabled)
    val showSpaceConversations = mutableStateOf(!User.current().isShowOnlyPrivateConversationsEnabled)

    var searchMode by mutableStateOf(false)
        private set

    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        val network = Network.current()
        titleComponent.model.setTitle(R.string.chat)
            .setPrimaryRightIcon(R.drawable.more_24, ConversationFilterMenuConsumer(
                network.isFeatureFlagEnabled(TransitionalFeatureFlag.HIDE_MUTED_CONVERSATIONS), this,
                network.isFeatureFlagEnabled(TransitionalFeatureFlag.HIDE_SPACE_CHATS), true,
            )::accept)
            .setSecondaryRightAsSearch {
                titleComponent.model.togglePrimaryRightGone().toggleSecondaryRightGone()
                toggleSearch(true)
            }
        searchComponent.model.setOnSearchTermChangedHandler { fetchConversations(it.searchTerm) }.gone()
        // Made anew (the activity was recreated), the screen shows no search: nor does the list.
        if (Conversations.searchTerm.isNotEmpty()) fetchConversations("")
        recyclerComponent.model.setOnClickHandler(ConversationListRefreshConsumer(this, 1)::accept)
        addHeaderComponent(titleComponent, searchComponent)
        addBodyComponent(recyclerComponent)
        addBodyComponent(ViewComponent(ComposeView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { MNTheme { ConversationListContent() } }
        }))
    }

    /** Opens or closes the search field; while it is open a dismiss icon closes it again. */
    fun toggleSearch(active: Boolean)
    {
        searchMode = active
        searchComponent.model.toggleGone(!active)
        val title = titleComponent.model
        if (active) title.setPrimaryLeftAsDismiss { ConversationFilterAction(this, 0).run() } else title.removePrimaryLeftItem()
        title.markDirty()
    }

    /** Opens the network's members matching [searchTerm], to start a chat with one. */
    fun showMemberList(searchTerm: String) =
        GeneralMembersListFragment.forBundleMembersFiltered(searchTerm, Network.current().id, MemberQueryOptions.create(searchTerm)).show()

    fun showMoreMenu(conversation: Conversation)
    {
        SmallDialogBuilder()
            .addAction(ActionWithTitle(R.string.archive_button_title, MNAction { conversation.archive(false) }))
            .addAction(ActionWithTitle(R.string.mute_archive_button_title, MNAction { conversation.archive(true) }))
            .show()
    }

    /** One conversation: its title, opening the chat when tapped, and its more icon. */
    @Composable
    fun ConversationItem(conversation: Conversation)
    {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = ConversationMenuAction(this, conversation, 0)).padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(conversation.title, Modifier.weight(1f), color = MNTheme.colors.textPrimary)
            Icon(
                painterResource(R.drawable.more_24), null,
                Modifier.clickable(onClick = ConversationMenuAction(this@ConversationListFragment, conversation, 1)),
            )
        }
    }

    companion object
    {
        /** The list again from its first page, of the conversations matching [term]. */
        @JvmStatic
        fun fetchConversations(term: String) = LegacyConversationListFragment.refreshWithSearchTerm(term)

        /** The list again from its first page, under the filters as they are now. */
        @JvmStatic
        fun reloadConversations(onComplete: (PageLoadResult) -> Unit) = Conversations.refresh(onComplete)
    }
}
