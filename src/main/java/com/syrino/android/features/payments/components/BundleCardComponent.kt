package com.syrino.android.features.payments.components

import android.view.View

/** A bundle's card among the plans; its [rootView] is all that callers use. */
class BundleCardComponent(val rootView: View)
