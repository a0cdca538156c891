package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [BulletTextComponent]: one line of text and the bullet before it, which is either a
 * character (a dot) or an icon (a check mark) of its own size and gap. Text that holds HTML markup
 * is shown rendered.
 */
class BulletTextModel : BaseComponentModel<BulletTextModel>()
{
    private var textSource: MNString = MNString.EMPTY

    /** The text, resolved against the application (the model may outlive any screen). */
    val text: String
        get() = textSource.get(MBApplication.context)

    /** Whether [text] holds HTML markup (tags or entities), so it is shown rendered. */
    val isHtmlText: Boolean
        get() = HTML_MARKUP.containsMatchIn(text)

    /** The bullet character; empty while the bullet is not a character. */
    var bulletCharacter: String = ""
        private set

    /** The bullet icon; null while the bullet is not an icon. */
    @DrawableRes
    var bulletIconResId: Int? = null
        private set

    /** The icon's height; [MNDimen.ZERO] keeps the layout's. */
    var bulletIconSize: MNDimen = MNDimen.ZERO
        private set

    /** The gap after the icon; [MNDimen.ZERO] keeps the layout's. */
    var bulletIconRightMargin: MNDimen = MNDimen.ZERO
        private set

    val isCharacterBullet: Boolean
        get() = bulletCharacter.isNotEmpty()

    val isIconBullet: Boolean
        get() = bulletIconResId != null

    fun hasText(): Boolean = text.isNotEmpty()

    fun hasBulletIconSize(): Boolean = bulletIconSize != MNDimen.ZERO

    fun hasBulletIconRightMargin(): Boolean = bulletIconRightMargin != MNDimen.ZERO

    fun setText(text: String?): BulletTextModel
    {
        textSource = MNString.fromString(text)
        return markDirty()
    }

    fun setText(@StringRes res: Int): BulletTextModel
    {
        textSource = MNString.fromStringRes(res)
        return markDirty()
    }

    /** A round dot before the text. */
    fun setBulletAsDot(): BulletTextModel = setBulletCharacter(DOT)

    /** A check mark icon before the text, as in lists of what a plan includes. */
    fun setBulletAsCheckmark(): BulletTextModel =
        setBulletIcon(
            R.drawable.check_32,
            MNDimen(R.dimen.components_bullet_checkmark_size),
            MNDimen(R.dimen.components_bullet_icon_margin)
        )

    private fun setBulletCharacter(character: String): BulletTextModel
    {
        bulletCharacter = character
        bulletIconResId = null
        return markDirty()
    }

    private fun setBulletIcon(@DrawableRes res: Int, size: MNDimen, rightMargin: MNDimen): BulletTextModel
    {
        bulletIconResId = res
        bulletIconSize = size
        bulletIconRightMargin = rightMargin
        bulletCharacter = ""
        return markDirty()
    }

    private companion object
    {
        const val DOT = "\u2022"

        /** An HTML tag (`<b>`, `</a>`, `<br/>`) or a character entity (`&amp;`, `&#39;`). */
        val HTML_MARKUP = Regex("</?[a-zA-Z][^>]*>|&(#\\d+|[a-zA-Z]+);")
    }
}
