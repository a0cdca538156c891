package com.syrino.android.features.live.logging.body

/** Debug log entry: an invited speaker opened the setup screen before joining the stage. */
class UiViewPromotionSetupBody {
    val event = "ui_view_promotion_setup"
}
