package com.syrino.android.features.search.components

import android.view.View

/** A space page found by a search; only the binding dispatcher names it, for its view. */
class SearchResultSpacePageComponent(val rootView: View)
