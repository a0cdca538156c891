package com.syrino.android.features.payments.data

import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import java.io.Serializable

/** One row of a purchases list in settings: a purchase as the purchase history gives it. */
class SettingsPurchase(val purchase: PurchasedBundleTinyData) : Serializable
