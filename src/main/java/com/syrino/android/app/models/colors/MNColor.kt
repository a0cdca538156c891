package com.syrino.android.app.models.colors

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable
import kotlin.math.roundToInt

/**
 * A colour resource that resolves against a context (and so its theme) when it is drawn, with an
 * optional opacity fraction applied on top of the resource's own alpha. [EMPTY] is no colour at
 * all: it resolves to transparent, and callers compare against it to mean "not set".
 */
class MNColor private constructor(
    @ColorRes val res: Int,
    private val alphaFraction: Float
) : Serializable
{
    constructor(@ColorRes res: Int) : this(res, 1f)

    fun get(context: Context): Int
    {
        if (res == 0) return Color.TRANSPARENT
        val color = ContextCompat.getColor(context, res)
        if (alphaFraction >= 1f) return color
        // Scales the resource's own alpha, so a half-transparent resource stays relatively so.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alphaFraction).roundToInt())
    }

    /** Resolves against the view's context, so a themed view gets its own theme's value. */
    fun get(view: View): Int = get(view.context)

    /** Resolves against the component's view context, so it follows the component's theme. */
    fun get(component: BaseComponent<*, *>): Int = get(component.viewContext)

    /**
     * The same colour at [fraction] (0..1) of its resource's opacity; called per animation frame,
     * so it replaces any earlier fraction instead of compounding it.
     */
    fun alpha(fraction: Float): MNColor = MNColor(res, fraction.coerceIn(0f, 1f))

    override fun equals(other: Any?): Boolean =
        other is MNColor && res == other.res && alphaFraction == other.alphaFraction

    override fun hashCode(): Int = 31 * res + alphaFraction.hashCode()

    companion object
    {
        @JvmField
        val EMPTY = MNColor(0)

        // The legacy palette: a grey scale from darkest (1) to lightest (7) and numbered accents.
        @JvmField
        val grey_1 = MNColor(R.color.grey_1)

        @JvmField
        val grey_2 = MNColor(R.color.grey_2)

        @JvmField
        val grey_3 = MNColor(R.color.grey_3)

        @JvmField
        val grey_4 = MNColor(R.color.grey_4)

        @JvmField
        val grey_6 = MNColor(R.color.grey_6)

        @JvmField
        val grey_7 = MNColor(R.color.grey_7)

        @JvmField
        val white = MNColor(R.color.white)

        @JvmField
        val black = MNColor(R.color.black)

        @JvmField
        val black_alpha0 = MNColor(R.color.black_alpha0)

        @JvmField
        val black_alpha50 = MNColor(R.color.black_alpha50)

        @JvmField
        val blue_3 = MNColor(R.color.blue_3)

        @JvmField
        val color_5 = MNColor(R.color.color_5)

        @JvmField
        val color_6 = MNColor(R.color.color_6)

        @JvmField
        val color_12 = MNColor(R.color.color_12)

        @JvmField
        val color_17 = MNColor(R.color.color_17)

        // Semantic colours, named for their role rather than their hue.
        @JvmField
        val textPrimaryColor = MNColor(R.color.text_primary)

        /** Text on the chats' page, mid-grey and dark in dark mode: white there, else the main text colour. */
        val chatPageTextColor: MNColor
            get() = white.ifDarkLight(textPrimaryColor)

        @JvmField
        val textSecondaryColor = MNColor(R.color.text_secondary)

        @JvmField
        val textTertiaryColor = MNColor(R.color.text_tertiary)

        @JvmField
        val textWarningColor = MNColor(R.color.text_warning)

        @JvmField
        val textCautionColor = MNColor(R.color.text_caution)

        @JvmField
        val textInvertedColor = MNColor(R.color.text_inverted)

        @JvmField
        val iconSuccessColor = MNColor(R.color.icon_success)

        @JvmField
        val iconMutedColor = MNColor(R.color.icon_muted)

        @JvmField
        val borderColor = MNColor(R.color.border)

        /** Stands in where a semantic colour for the role has not been chosen yet. */
        @JvmField
        val semantic_placeholder = MNColor(R.color.semantic_placeholder)

        /** A neutral fill for surfaces whose real colour is set later (a custom title bar). */
        @JvmField
        val placeholder = MNColor(R.color.placeholder)
    }
}
