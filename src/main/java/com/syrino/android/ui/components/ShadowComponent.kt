package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.databinding.ComponentShadowBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A soft shadow strip across the full width, fading from the model's colour to nothing: under a
 * header ([below]: dark at the top) or over a footer ([above]: dark at the bottom), so content
 * scrolling past seems to go beneath it. The model gives the strip's height and colour.
 */
class ShadowComponent @JvmOverloads constructor(
    model: DividerModel = defaultModel(),
    private val castsDownward: Boolean = true
) : BaseComponent<ShadowComponent, DividerModel>(model)
{
    val binding by bind { ComponentShadowBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_shadow

    override fun onInitializeLayout(view: View)
    {
        // A shadow has nothing to look up or listen to.
    }

    override fun onRenderLayout()
    {
        updateRootLayoutParams { params ->
            params.width = MATCH_PARENT
            params.height = model.thickness.get(viewContext)
        }
    }

    override fun onPopulateView()
    {
        val dark = model.color.get(this)
        binding.root.background = GradientDrawable(
            if (castsDownward) GradientDrawable.Orientation.TOP_BOTTOM else GradientDrawable.Orientation.BOTTOM_TOP,
            intArrayOf(dark, Color.TRANSPARENT)
        )
    }

    companion object
    {
        /** A shadow cast downward by what is above it (a header). */
        @JvmStatic
        fun below(): ShadowComponent = ShadowComponent(defaultModel(), castsDownward = true)

        /** A shadow cast upward by what is below it (a footer). */
        @JvmStatic
        fun above(): ShadowComponent = ShadowComponent(defaultModel(), castsDownward = false)

        private fun defaultModel(): DividerModel =
            DividerModel()
                .setThickness(MNDimen(R.dimen.pixel_4dp))
                .setColor(MNColor.black.alpha(SHADOW_ALPHA))

        private const val SHADOW_ALPHA = 0.15f
    }
}
