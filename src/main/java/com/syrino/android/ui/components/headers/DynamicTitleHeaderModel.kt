package com.syrino.android.ui.components.headers

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [DynamicTitleHeaderComponent]: a collapsing header over a background image, with
 * optional left and right icon buttons, a top and a bottom badge, an avatar, a play icon over the
 * image, a title and a context line under it. Each part shows only when it has content (a
 * resource id other than 0, a text or URL that is not blank).
 */
class DynamicTitleHeaderModel : BaseComponentModel<DynamicTitleHeaderModel>() {

    @DrawableRes
    var leftIconResId: Int = 0

    @DrawableRes
    var rightIconResId: Int = 0

    var topBadgeText: String = ""
    var bottomBadgeText: String = ""
    var imageUrl: String = ""
    var avatarUrl: String = ""
    var title: String = ""

    /** The line under the title that says where the header's subject belongs (a space, a network). */
    var context: String = ""

    /** A play icon over the background image, for headers of videos and live events. */
    var isPlayIconShown: Boolean = false

    /** Told when the left button is tapped (unless the component was given a listener of its own). */
    var onLeftButtonClickHandler: MNConsumer<DynamicTitleHeaderModel>? = null

    /** Told when the right button is tapped (unless the component was given a listener of its own). */
    var onRightButtonClickHandler: MNConsumer<DynamicTitleHeaderModel>? = null

    fun hasLeftIcon(): Boolean = leftIconResId != 0

    fun hasRightIcon(): Boolean = rightIconResId != 0

    fun hasTopBadge(): Boolean = topBadgeText.isNotBlank()

    fun hasBottomBadge(): Boolean = bottomBadgeText.isNotBlank()

    fun hasImageUrl(): Boolean = imageUrl.isNotBlank()

    fun hasAvatarUrl(): Boolean = avatarUrl.isNotBlank()

    fun hasTitle(): Boolean = title.isNotBlank()

    fun hasContext(): Boolean = context.isNotBlank()

    fun hasPlayIcon(): Boolean = isPlayIconShown

    fun onLeftButtonClicked() {
        onLeftButtonClickHandler?.accept(this)
    }

    fun onRightButtonClicked() {
        onRightButtonClickHandler?.accept(this)
    }
}
