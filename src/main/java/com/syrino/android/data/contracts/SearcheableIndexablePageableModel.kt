package com.syrino.android.data.contracts

/**
 * A paged list whose items are filtered by a search term (the drill-down selection lists).
 *
 * Changing [searchTerm] only records the term: callers then [clear] the model, so the next page
 * fetch starts over from the first page with the new term. Items are told apart by
 * [getItemId], which stays the same across pages and searches, so a selection made under one
 * term is still recognised under another.
 */
interface SearcheableIndexablePageableModel<T> : IndexablePageableModel<T> {

    /** The term the source is searched with; empty for no filtering. */
    var searchTerm: String

    /** A key for [item] that is stable across pages and searches. */
    fun getItemId(item: T): String
}
