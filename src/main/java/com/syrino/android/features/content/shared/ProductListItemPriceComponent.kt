package com.syrino.android.features.content.shared

import android.view.View

/** A product's price in a list; only the binding dispatcher names it, for its view. */
class ProductListItemPriceComponent(val rootView: View)
