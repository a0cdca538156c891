package com.syrino.android.features.search.components

import android.view.View

/** A post found by a search; only the binding dispatcher names it, for its view. */
class SearchResultSimplePostComponent(val rootView: View)
