package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.ui.components.TextComponent

// The rows of search results, one class a result type; their rootView is all that callers use.

/** The text the search screen shows before a term is typed (SearchFragment.createStartSearchComponent). */
typealias SearchInitialStateHeaderComponent = TextComponent

class LegacySearchResultSegmentComponent(val rootView: View)

class SearchResultAppLinkComponent(val rootView: View)

class SearchResultArticleComponent(val rootView: View)

class SearchResultCommentComponent(val rootView: View)

class SearchResultEventComponent(val rootView: View)

class SearchResultFlexSpaceComponent(val rootView: View)

class SearchResultMemberComponent(val rootView: View)

class SearchResultPollComponent(val rootView: View)
