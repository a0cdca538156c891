package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString

/** A title made of an avatar (a picture by URL), a text and an optional icon after the text. */
class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>() {

    var title: MNString = MNString.EMPTY
        private set

    var avatarUrl: String = ""
        private set

    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setTitle(title: MNString): AvatarGutterModel {
        this.title = title
        return markDirty()
    }

    fun setAvatar(avatarUrl: String): AvatarGutterModel {
        this.avatarUrl = avatarUrl
        return markDirty()
    }

    fun setIconImage(@DrawableRes iconImage: Int?): AvatarGutterModel {
        this.iconImage = iconImage
        return markDirty()
    }
}
