package com.syrino.android.features.content.shared

import android.view.View

/** A card previewing an item; only the binding dispatcher names it, for its view. */
class ItemPreviewCardComponent(val rootView: View)
