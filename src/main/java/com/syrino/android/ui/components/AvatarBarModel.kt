package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [AvatarBarComponent], the strip of member avatars over a group chat: where the
 * members come from ([dataSource], which tells its owner when it changes so the model can be
 * marked dirty), how they are labelled and marked, and whom to tell when an avatar or the closing
 * "see more" item is tapped. The properties are assigned directly; mark the model dirty to redraw.
 */
class AvatarBarModel : BaseComponentModel<AvatarBarModel>()
{
    /** Labels each avatar with the member's full name; off, with the first name only. */
    var showFullName: Boolean = true

    /** Ends the bar with a "see more" item that opens the full member list. */
    var showSeeMore: Boolean = false

    /** Which status marks the avatars show (a blocked member's avatar is faded). */
    var avatarIndicatorMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE

    /** The bar's background; 0 leaves it see-through. */
    @ColorRes
    var backgroundColorRes: Int = 0

    /** The members shown, in order; null shows none. */
    var dataSource: MemberPresence? = null

    var onAvatarClickListener: MNConsumer<Avatar>? = null
        private set

    var onSeeMoreClickListener: MNAction? = null
        private set

    /** The avatars the bar shows now. */
    val avatars: List<Avatar>
        get() = dataSource?.items.orEmpty()

    /** Hears taps on an avatar, with that avatar; null makes avatars inert. */
    fun setOnAvatarClickListener(listener: MNConsumer<Avatar>?): AvatarBarModel
    {
        onAvatarClickListener = listener
        return this
    }

    /** Runs when the "see more" item is tapped. */
    fun setOnSeeMoreClickListener(action: MNAction?): AvatarBarModel
    {
        onSeeMoreClickListener = action
        return this
    }
}
