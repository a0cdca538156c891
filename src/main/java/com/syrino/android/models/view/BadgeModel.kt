package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.Person
import java.io.Serializable

/**
 * What a badge view shows: a small pill with [text] and optional icons on either side (or an
 * image, for medals), in the colours given. [tag] carries whatever the click handler needs (a
 * member id …). The factories below make the app's kinds of badges.
 */
class BadgeModel(
    val kind: Kind = Kind.SIMPLE,
    var text: MNString = MNString.EMPTY,
    @DrawableRes var leftIconResId: Int = 0,
    @DrawableRes var rightIconResId: Int = 0,
    var iconColor: MNColor = MNColor.EMPTY,
    var backgroundColor: MNColor = MNColor.EMPTY,
    var textColor: MNColor = MNColor.EMPTY,
    var imageUrl: String = "",
    var isOutlined: Boolean = false,
    var cornerRadiusDp: Int = 0,
    var tag: Any? = null,
) : Serializable {

    /** The kinds of badges, each with its own layout in the badge view. */
    enum class Kind {
        /** A rounded button on a profile (segment, location, edit and add icons). */
        PROFILE_BUTTON,

        /** A coloured pill with text (a member's role). */
        SIMPLE,

        /** An ambassador's medal and rank. */
        AMBASSADOR,

        /** The camera and microphone toggles of a live speaker. */
        MEDIA_TOGGLE,

        /** The filter chip above a list, opening its choices. */
        FILTER,
    }

    override fun toString(): String = "BadgeModel(kind=$kind, tag=$tag)"

    companion object {
        /**
         * A profile button: text, an icon on its left, or both. A null colour leaves the icon in
         * its own colours.
         */
        @JvmStatic
        @JvmOverloads
        fun createProfileButtonBadge(
            buttonText: MNString? = null,
            @DrawableRes drawableRes: Int = 0,
            drawableColor: MNColor? = null,
        ): BadgeModel = BadgeModel(
            kind = Kind.PROFILE_BUTTON,
            text = buttonText ?: MNString.EMPTY,
            leftIconResId = drawableRes,
            iconColor = drawableColor ?: MNColor.EMPTY,
        )

        /** A pill with [text] in [textColor] on [backgroundColor] (or outlined in it). */
        @JvmStatic
        fun createSimpleBadge(
            text: MNString,
            backgroundColor: MNColor,
            textColor: MNColor,
            isOutlined: Boolean,
            cornerRadiusDp: Int,
        ): BadgeModel = BadgeModel(
            kind = Kind.SIMPLE,
            text = text,
            backgroundColor = backgroundColor,
            textColor = textColor,
            isOutlined = isOutlined,
            cornerRadiusDp = cornerRadiusDp,
        )

        /** The medal and rank of an ambassador, tagged with the member's id; null for others. */
        @JvmStatic
        fun createAmbassadorBadge(person: Person): BadgeModel? {
            if (!person.isAmbassador) return null
            return BadgeModel(
                kind = Kind.AMBASSADOR,
                text = MNString.fromString(person.ambassadorLevel.name),
                imageUrl = person.ambassadorLevel.medalImageUrl,
                tag = person.id,
            )
        }

        /** A live speaker's camera toggle; it starts showing the camera as on. */
        @JvmStatic
        fun createCameraBadge(): BadgeModel =
            BadgeModel(kind = Kind.MEDIA_TOGGLE, rightIconResId = R.drawable.camera_on_24)

        /** A live speaker's microphone toggle; it starts showing the microphone as on. */
        @JvmStatic
        fun createMicrophoneBadge(): BadgeModel =
            BadgeModel(kind = Kind.MEDIA_TOGGLE, rightIconResId = R.drawable.microphone_on_24)

        /** The filter chip naming the current choice, with a down arrow to open the others. */
        @JvmStatic
        fun createBasicUnifiedFilter(text: MNString): BadgeModel =
            BadgeModel(kind = Kind.FILTER, text = text, rightIconResId = android.R.drawable.arrow_down_float)
    }
}
