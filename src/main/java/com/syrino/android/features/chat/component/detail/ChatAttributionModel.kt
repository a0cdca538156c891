package com.syrino.android.features.chat.component.detail

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of the sender line above a message: who sent it and when; a tap on the name gets the member's id. */
class ChatAttributionModel : BaseComponentModel<ChatAttributionModel>()
{
    var member: PersonThinData = PersonThinData()
    var timestamp: String = ""
    var hasTimestamp: Boolean = true
    var hasShadow: Boolean = false
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE
    var onUserProfileClickHandler: MNConsumer<Long>? = null
}
