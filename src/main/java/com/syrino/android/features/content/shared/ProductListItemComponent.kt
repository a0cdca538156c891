package com.syrino.android.features.content.shared

import android.view.View

/** A product in a list; only the binding dispatcher names it, for its view. */
class ProductListItemComponent(val rootView: View)
