package com.syrino.android.ui.components

import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Badges in a single row that scrolls sideways when they do not fit, for places with the height
 * of one badge only (a list row, under a name). A tap on a badge goes to the model's badge
 * listener.
 */
class BadgeListComponent(model: BadgesModel) : BaseComponent<BadgeListComponent, BadgesModel>(model)
{
    val binding by bind { ComponentBadgeListBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_badge_list

    override fun onInitializeLayout(view: View)
    {
        // Each badge takes its own taps, as in the flow.
        detachRootViewClickListener()
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        val spacing = rootView.resources.getDimensionPixelSize(R.dimen.components2_badge_spacing)
        fillBadgeViews(binding.badgeListContainer, model, themeContext) { isFirst ->
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                if (!isFirst) leftMargin = spacing
            }
        }
    }
}
