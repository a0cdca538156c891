package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [AvatarHeaderComponent]: a large avatar over a title, for the top of a conversation
 * that has no messages yet. The avatar is a member's ([person]) when one is set, otherwise the
 * picture at [avatarUrl]; a small icon ([iconImage], such as a muted bell) may follow the title.
 */
class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>() {

    /** The member whose avatar is shown; takes priority over [avatarUrl]. */
    var person: PersonThinData? = null
        private set

    var title: String = ""
        private set

    var avatarUrl: String? = null
        @JvmName("readAvatarUrl") get
        @JvmName("updateAvatarUrl") set

    @DrawableRes
    var iconImage: Int? = null
        @JvmName("readIconImage") get
        @JvmName("updateIconImage") set

    /** Which status changes of [person] the avatar follows. */
    var updateTrackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.NONE

    /** A pulse around the avatar, pointing the member at it. */
    var showCoachmark: Boolean = false

    val hasAvatarUrl: Boolean
        get() = !avatarUrl.isNullOrBlank()

    val hasTitle: Boolean
        get() = title.isNotBlank()

    fun getAvatarUrl(): String? = avatarUrl

    @DrawableRes
    fun getIconImage(): Int? = iconImage

    fun setTitle(title: String?): AvatarHeaderModel {
        this.title = title.orEmpty()
        return this
    }

    fun setPerson(person: PersonThinData?): AvatarHeaderModel {
        this.person = person
        return this
    }
}
