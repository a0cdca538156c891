package com.syrino.android.ui.components.subcomponent.title

/**
 * A title bar item made of badges (a space's or member's badges). The badges themselves, and the
 * listener told which badge was tapped, are set with the badge model of the views layer.
 */
class BadgeGutterModel : BaseGutterModel<BadgeGutterModel>()
