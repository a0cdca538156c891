package com.syrino.android.features.search.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.components.EventPageNavigationCoroutine
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlinx.coroutines.launch

/** An event page found by a search: its [title], and [spaceId], the space it belongs to. */
class SearchResultEventPageModel(val spaceId: Long, val title: String) : BaseComponentModel<SearchResultEventPageModel>()

/** An event page in search results; a tap opens the space the page belongs to. */
class SearchResultEventPageComponent(model: SearchResultEventPageModel) : BaseComponent<SearchResultEventPageComponent, SearchResultEventPageModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)

    override fun onInitializeLayout(view: View) = view.setOnClickListener {
        view.findViewTreeLifecycleOwner()?.lifecycleScope?.launch { EventPageNavigationCoroutine(this@SearchResultEventPageComponent)() }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        (rootView as TextView).text = model.title
    }
}
