package com.syrino.android.features.search.components

/** An article (a page of its space) found by a search; shown and opened as a post is. */
class SearchResultSpacePageComponent(model: SearchResultPostModel) : SearchResultSimplePostComponent(model)
