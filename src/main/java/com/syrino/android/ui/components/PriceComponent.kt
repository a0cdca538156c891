package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows what a plan costs: its name, the amount in the member's locale and how often it is billed
 * ("per month", or "one-time payment"); a free plan reads "Free". A selected price is outlined in
 * the theme's button colour. Taps go to the model's click handler.
 */
class PriceComponent(model: PriceModel) : BaseComponent<PriceComponent, PriceModel>(model)
{
    val binding by bind { ComponentPriceBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_price

    override fun onInitializeLayout(view: View)
    {
    }

    override fun onRenderLayout()
    {
        binding.root.background = if (model.isSelected)
            GradientDrawable().apply {
                cornerRadius = resolveDimen(R.dimen.base_card_corner_radius)
                setStroke(
                    resolveDimen(R.dimen.components2_outline_width).toInt(),
                    themeContext.buttonColor.get(this@PriceComponent)
                )
            }
        else
            null
        binding.root.isSelected = model.isSelected
    }

    override fun onPopulateView()
    {
        val label = model.label.get(viewContext)
        binding.priceLabel.visible(label.isNotBlank())
        binding.priceLabel.text = label

        if (model.isFree)
        {
            binding.priceAmount.text = resolveString(R.string.components2_price_free)
            binding.priceInterval.visible(false)
            return
        }
        binding.priceAmount.text = model.formatAmount()
        binding.priceInterval.visible(true)
        binding.priceInterval.text =
            if (model.isOneTime) resolveString(R.string.components2_price_one_time)
            else resolveString(R.string.components2_price_interval_template, model.interval.lowercase())
    }
}
