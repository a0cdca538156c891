/*
 * Supplies a search screen component from the fragment when asked: kind 0 gives the start screen,
 * 1 gives the results, and any other value gives the hashtag suggestions.
 */
package app.search.ui

import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

class SearchComponentLambda(private val fragment: SearchFragment, private val kind: Int) : Function0<BaseComponent<*, *>> {

    // Builds the search component selected by kind.
    override fun invoke(): BaseComponent<*, *> {
        return when (kind) {
            0 -> fragment.createStartSearchComponent()
            1 -> fragment.createSearchResultsComponent()
            else -> fragment.createHashtagSearchSuggestionsComponent()
        }
    }
}
