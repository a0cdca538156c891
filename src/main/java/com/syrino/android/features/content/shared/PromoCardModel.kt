package com.syrino.android.features.content.shared

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [PromoCardComponent]: the space it offers, and the labels of its two buttons. */
class PromoCardModel(flexSpace: FlexSpace) : BaseComponentModel<PromoCardModel>()
{
    var flexSpace: FlexSpace = flexSpace
        private set

    /** Tells the feed item shown that an invite request was sent from it, so that it shows it when drawn again. */
    var onInviteRequested: () -> Unit = {}

    fun setFlexSpace(space: FlexSpace): PromoCardModel
    {
        flexSpace = space
        return markDirty()
    }

    /** Open the space when in it, else join it, or say that an invite was asked for. */
    val leftButtonText: MNString
        get() = MNString.fromStringRes(when
        {
            flexSpace.isMember -> R.string.open
            flexSpace.hasPendingInviteRequest -> R.string.invite_requested
            flexSpace.isPublic || flexSpace.isPaid -> R.string.join
            else -> R.string.request_to_join
        })

    val rightButtonText: MNString
        get() = MNString.fromStringRes(R.string.about)
}
