package com.syrino.android.ui.components

import android.view.View
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeFlowBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Badges side by side, wrapping onto more rows as the width runs out (a member's roles and
 * segments on a profile). A tap on a badge goes to the model's badge listener.
 */
class BadgeFlowComponent(model: BadgesModel) : BaseComponent<BadgeFlowComponent, BadgesModel>(model)
{
    val binding by bind { ComponentBadgeFlowBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_badge_flow

    override fun onInitializeLayout(view: View)
    {
        // Set in code: the flexbox library's own XML attributes are not in the app's resources.
        binding.root.flexWrap = FlexWrap.WRAP
        // Each badge takes its own taps (to the badge listener, else the click handler), so the
        // flow does not report them a second time.
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        val spacing = rootView.resources.getDimensionPixelSize(R.dimen.components2_badge_spacing)
        fillBadgeViews(binding.root, model, themeContext) {
            FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                rightMargin = spacing
                bottomMargin = spacing
            }
        }
    }
}
