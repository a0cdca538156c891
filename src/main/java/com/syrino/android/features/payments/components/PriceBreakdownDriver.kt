package com.syrino.android.features.payments.components

import com.syrino.android.data.json.finance.BundleData

/** Drives a plan's price breakdown; its [component] shows the bundle the prices are of. */
class PriceBreakdownDriver(val component: Component)
{
    class Component(val bundleData: BundleData)
}
