package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.component.ConversationListItemModel
import com.syrino.android.features.chat.component.ConversationsListEmptyComponent
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/**
 * The member's conversations, newest first, as [Conversations] pages them from the API; the chat
 * tab's screen. A tap opens the chat.
 */
class LegacyConversationListFragment : FullComponentFragment()
{
    lateinit var adapter: ComponentAdapter<Conversation>
    val recyclerComponent = RecyclerComponent(RecyclerModel())
    val headerComponent = TitleComponent(TitleModel())
    val searchComponent = SearchBarComponent(SearchBarModel())
    val emptyComponent = ConversationsListEmptyComponent(ConversationsListEmptyModel())

    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        adapter = ComponentAdapter.create(lifecycleScope, Conversations, requireContext())
        adapter.registerComponentBinder(object : ComponentBinder<Conversation>
        {
            override fun createComponent(): BaseComponent<*, *> = TextComponent(TextModel())

            // Live rooms are not listed, as in the Compose list (NonLiveConversationItems).
            override fun canBind(data: Conversation) = data.type != ConversationType.LIVE_SPACE

            override fun populateComponent(component: BaseComponent<*, *>, data: Conversation)
            {
                (component as TextComponent).model.setText(MNString.fromString(data.title))
                    .setOnClickHandler {
                        lifecycleScope.launch { navigateToChatFromListCoroutine(this@LegacyConversationListFragment, ConversationListItemModel(data)) }
                    }
            }
        })
        // After each page the spinner stops and the empty state is judged; a failed page shows its error.
        adapter.setPostFetchEventHandlers(LegacyConversationListConsumer(this, 0)::accept, LegacyConversationListConsumer(this, 1)::accept)
        emptyComponent.model.setOnClickHandler(LegacyConversationListConsumer(this, 2)::accept)
        // A list kept from an earlier visit is shown as it is; the list is updated as
        // conversations change.
        Conversations.setConversationUpdatedListener { adapter.notifyDataSetChanged() }
        // The search icon opens the search field; each term typed refetches the list.
        headerComponent.model.setTitle(R.string.chat).setSecondaryRightAsSearch { ToggleTitleConsumer(this, headerComponent.model, 0).accept(it) }
        searchComponent.model.setOnSearchTermChangedHandler { refreshWithSearchTerm(it.searchTerm) }.gone()
        // Made anew (the activity was recreated), the screen shows no search: nor does the list.
        if (Conversations.searchTerm.isNotEmpty()) refreshWithSearchTerm("")
        addHeaderComponent(headerComponent, searchComponent)
        recyclerComponent.model.setAdapter(adapter).setLayoutManager(LinearLayoutManager(requireContext())).setMatchParentHeight()
            .setEmptyStateComponent(emptyComponent)
        addBodyComponent(recyclerComponent)
    }

    override fun onDestroy()
    {
        Conversations.setConversationUpdatedListener { }
        super.onDestroy()
    }

    /** The empty state shows only outside search: a search that finds nothing shows an empty list. */
    fun updateEmptyState(searching: Boolean)
    {
        emptyComponent.model.toggleGone(searching)
    }

    fun setSearchActive(active: Boolean)
    {
        searchComponent.model.toggleGone(!active)
    }

    companion object
    {
        /** The list again from its first page, of the conversations matching [term]. */
        @JvmStatic
        fun refreshWithSearchTerm(term: String)
        {
            Conversations.setSearchTerm(term)
            Conversations.refresh { }
        }
    }
}
