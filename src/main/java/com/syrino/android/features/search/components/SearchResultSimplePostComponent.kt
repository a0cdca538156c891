package com.syrino.android.features.search.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A post found by a search: its [card]. */
class SearchResultPostModel(val card: PostCard) : BaseComponentModel<SearchResultPostModel>()

/** A post in search results, by its title or else its text; a tap opens the post with its comments. */
open class SearchResultSimplePostComponent(model: SearchResultPostModel) : BaseComponent<SearchResultSimplePostComponent, SearchResultPostModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)

    override fun onInitializeLayout(view: View) = view.setOnClickListener { PostDetailFragment.create(model.card, false).show() }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        (rootView as TextView).text = model.card.post.title.ifBlank { model.card.post.description }
    }
}
