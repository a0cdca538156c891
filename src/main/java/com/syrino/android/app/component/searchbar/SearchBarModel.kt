package com.syrino.android.app.component.searchbar

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a search bar: the term typed into it and whom to tell when it changes. Screens keep
 * their result lists in step by reading [searchTerm] in the change handler.
 */
class SearchBarModel : BaseComponentModel<SearchBarModel>()
{
    /** The term as typed; empty while the bar is clear. */
    var searchTerm: String = ""
        private set

    val hasSearchTerm: Boolean
        get() = searchTerm.isNotEmpty()

    /** The placeholder shown while the bar is empty. */
    var hint: MNString = MNString.fromStringRes(R.string.search)
        private set

    private var onSearchTermChanged: MNConsumer<SearchBarModel>? = null

    /** Sets the term; a different term than before goes to the change handler. */
    fun setSearchTerm(term: String?): SearchBarModel
    {
        val value = term.orEmpty()
        if (value == searchTerm) return this
        searchTerm = value
        markDirty()
        onSearchTermChanged?.accept(this)
        return this
    }

    fun setHint(hint: MNString): SearchBarModel
    {
        this.hint = hint
        return markDirty()
    }

    /** Hears every change of [searchTerm], with this model; null stops listening. */
    fun setOnSearchTermChangedHandler(handler: MNConsumer<SearchBarModel>?): SearchBarModel
    {
        onSearchTermChanged = handler
        return this
    }
}
