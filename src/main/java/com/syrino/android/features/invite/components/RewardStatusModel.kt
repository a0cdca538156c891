package com.syrino.android.features.invite.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The member's referral reward status, whose tap opens their ambassador level. */
class RewardStatusModel : BaseComponentModel<RewardStatusModel>()
