/*
 * Shows one line of text with an optional bullet, which is either a character or an icon, and
 * styles both from a single integer style code. The model decides the text, whether it is HTML,
 * and the bullet kind. onPopulateView fills and shows or hides the text, while onRenderLayout
 * picks the visible bullet view, sizes it and applies the appearance and colours for the current
 * style. The style is held in the component rather than the model. The companion factories build a
 * model first and then call setStyle, so every factory-made component gets its style after
 * construction.
 */
package com.syrino.android.ui.components

import android.view.View
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_C17
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_G1
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_G1_BULLET_SPACE
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_G3
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_G3_ITALIC
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_WHITE
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_3_WHITE_ALPHA_50
import com.syrino.android.ui.components.BulletTextComponent.Style.Companion.TEXT_STYLE_5_C6
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class BulletTextComponent(model: BulletTextModel) : BaseComponent<BulletTextComponent, BulletTextModel>(model)
{
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        TEXT_STYLE_3_WHITE_ALPHA_50,
        TEXT_STYLE_3_G1,
        TEXT_STYLE_3_G1_BULLET_SPACE,
        TEXT_STYLE_3_G3_ITALIC,
        TEXT_STYLE_3_C17,
        TEXT_STYLE_5_C6,
        TEXT_STYLE_3_WHITE,
        TEXT_STYLE_3_G3
    )
    annotation class Style
    {
        companion object
        {
            // The numbering is contiguous from 0 to 7, and the when in onRenderLayout has one
            // branch per value.
            const val TEXT_STYLE_3_WHITE_ALPHA_50 = 0
            const val TEXT_STYLE_3_G1 = 1
            const val TEXT_STYLE_3_G1_BULLET_SPACE = 2
            const val TEXT_STYLE_3_G3_ITALIC = 3
            const val TEXT_STYLE_3_C17 = 4
            const val TEXT_STYLE_5_C6 = 5
            const val TEXT_STYLE_3_WHITE = 6
            const val TEXT_STYLE_3_G3 = 7
        }
    }

    val binding by AutoComponentViewBinding(this) { ComponentBulletTextBinding.bind(rootView) }
    /**
     * Defaults to TEXT_STYLE_3_G1. An Int outside the eight constants matches no branch in
     * onRenderLayout, so the text and bullet keep whatever appearance they already had.
     */
    private var style: Int = TEXT_STYLE_3_G1

    override fun getLayoutResource() = R.layout.component_bullet_text

    override fun onInitializeLayout(view: View)
    {

    }

    override fun onPopulateView()
    {
        // Visibility is set before the early return so that a model without text leaves the text
        // view hidden rather than showing stale content.
        binding.text.visible(model.hasText())

        if (!model.hasText()) return

        if (model.isHtmlText)
        {
            // Link theming is applied before the HTML is set, so it is already in place when
            // setTextAsHtml runs.
            binding.text.setThemeForLinks(themeContext)
            binding.text.setTextAsHtml(model.text)
        }
        else
            binding.text.text = model.text
    }

    override fun onRenderLayout()
    {
        // The character bullet is checked first, so if both isCharacterBullet and isIconBullet are
        // true, the character wins. If neither is true, both bullet views are hidden.
        if (model.isCharacterBullet)
        {
            binding.iconBullet.visible(false)
            binding.textBullet.visible(true)

            binding.textBullet.text = model.bulletCharacter
        }
        else if (model.isIconBullet)
        {
            binding.iconBullet.visible(true)
            binding.textBullet.visible(false)

            // Size and margin are only applied when the model has them; otherwise the icon keeps
            // the layout's own height and margins.
            if (model.hasBulletIconSize())
                binding.iconBullet.setLayoutParamsHeight(model.bulletIconSize.get(viewContext))

            if (model.hasBulletIconRightMargin())
                // Only the right margin comes from the model; the other three sides are forced to
                // zero.
                binding.iconBullet.setMarginsRes(MNDimen.ZERO, MNDimen.ZERO, model.bulletIconRightMargin, MNDimen.ZERO)

            // Reaching this branch with isIconBullet true requires bulletIconResId to be non-null.
            binding.iconBullet.setImageResource(model.bulletIconResId!!)
        }
        else
        {
            binding.iconBullet.visible(false)
            binding.textBullet.visible(false)
        }

        // In every branch setTextColor follows setTextAppearance, because a text appearance can
        // carry its own colour and would overwrite one set earlier. Each colour is chosen through
        // ifDarkLight from a pair of resources.
        when (style)
        {
            // This branch sets no explicit text colour, so the text and bullet take their colour
            // from the TextStyle3_White_Alpha50 appearance itself.
            TEXT_STYLE_3_WHITE_ALPHA_50 -> {
                binding.text.setTextAppearance(R.style.TextStyle3_White_Alpha50)
                binding.textBullet.setTextAppearance(R.style.TextStyle3_White_Alpha50)

                ColorPainter.paint(binding.iconBullet, ifDarkLight(R.color.white_alpha50, R.color.semantic_placeholder))
            }

            TEXT_STYLE_3_G1 -> {
                binding.text.setTextAppearance(R.style.TextStyle3_Regular)
                binding.text.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.textBullet.setTextAppearance(R.style.TextStyle3_Regular)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))

                ColorPainter.paint(binding.iconBullet, ifDarkLight(R.color.grey_1, R.color.text_primary))
            }

            // Unlike TEXT_STYLE_3_G1, the bullet text and icon here use the theme's link colour,
            // while the body text stays grey_1 or textPrimaryColor.
            TEXT_STYLE_3_G1_BULLET_SPACE -> {
                binding.text.setTextAppearance(R.style.TextStyle3_Regular)
                binding.text.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                binding.textBullet.setTextAppearance(R.style.TextStyle3_Regular)
                binding.textBullet.setTextColor(themeContext.linkColor)

                ColorPainter.paintColor(binding.iconBullet, themeContext.linkColor)
            }

            TEXT_STYLE_3_G3_ITALIC -> {
                binding.text.setTextAppearance(R.style.TextStyle3_Italic)
                binding.text.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))
                binding.textBullet.setTextAppearance(R.style.TextStyle3_Italic)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor))

                ColorPainter.paint(binding.iconBullet, ifDarkLight(R.color.grey_3, R.color.text_secondary))
            }

            TEXT_STYLE_3_C17 -> {
                binding.text.setTextAppearance(R.style.TextStyle3_Regular)
                binding.text.setTextColor(ifDarkLight(MNColor.color_17, MNColor.textWarningColor))
                binding.textBullet.setTextAppearance(R.style.TextStyle3_Regular)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.color_17, MNColor.textWarningColor))

                // From this style on, the icon is tinted with setColorFilter on a resolved colour
                // instead of going through ColorPainter.
                binding.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.color_17, R.color.text_warning)))
            }

            TEXT_STYLE_5_C6 -> {
                binding.text.setTextAppearance(R.style.TextStyle5)
                binding.text.setTextColor(ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder))
                binding.textBullet.setTextAppearance(R.style.TextStyle5)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.color_6, MNColor.semantic_placeholder))

                binding.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.color_6, R.color.semantic_placeholder)))
            }

            TEXT_STYLE_3_WHITE -> {
                binding.text.setTextAppearance(R.style.TextStyle3)
                binding.text.setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))
                binding.textBullet.setTextAppearance(R.style.TextStyle3)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.white, MNColor.semantic_placeholder))

                binding.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.white, R.color.semantic_placeholder)))
            }

            TEXT_STYLE_3_G3 -> {
                binding.text.setTextAppearance(R.style.TextStyle3)
                binding.text.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
                binding.textBullet.setTextAppearance(R.style.TextStyle3)
                binding.textBullet.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))

                binding.iconBullet.setColorFilter(resolveColor(ifDarkLight(R.color.grey_3, R.color.semantic_placeholder)))
            }
        }
    }

    // region Builder
    /* ****************************************************************************************** */
    fun setStyle(@Style style: Int): BulletTextComponent
    {
        // The new value is stored before renderAndPopulate runs, so onRenderLayout reads it when
        // that call leads to a render. Returning this allows chaining after construction, as the
        // factories do.
        this.style = style
        renderAndPopulate()

        return this
    }
    /* ****************************************************************************************** */
    // endregion

    companion object
    {
        fun createIconBullet(text: String, @Style style: Int): BulletTextComponent
        {
            // Checkmark icon bullet with plain string text.
            return BulletTextComponent(BulletTextModel()
                .setText(text)
                .setBulletAsCheckmark())
                .setStyle(style)
        }

        fun createTextBullet(text: String, @Style style: Int): BulletTextComponent
        {
            // Uses setBulletAsDot, so this factory gives the character-bullet variant, in contrast
            // to the checkmark used by both createIconBullet overloads.
            return BulletTextComponent(BulletTextModel()
                .setText(text)
                .setBulletAsDot())
                .setStyle(style)
        }

        // Same as the String overload, but takes a string resource id and passes it to the model's
        // Int setText.
        fun createIconBullet(@StringRes text: Int, @Style style: Int): BulletTextComponent
        {
            return BulletTextComponent(BulletTextModel()
                .setText(text)
                .setBulletAsCheckmark())
                .setStyle(style)
        }
    }
}
