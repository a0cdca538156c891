package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The first of the model's badges and, when there are more, a "+N" bubble counting the rest: a
 * compact summary where a full [BadgeFlowComponent] would not fit. The first badge's taps go to the
 * model's badge listener; the whole component's to its click handler (to show all badges, say).
 * Without badges the component takes no space.
 */
class BadgeWithCountComponent(model: BadgesModel) :
    BaseComponent<BadgeWithCountComponent, BadgesModel>(model)
{
    val binding by bind { ComponentBadgeWithCountBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_badge_with_count

    override fun onInitializeLayout(view: View)
    {
    }

    override fun onRenderLayout()
    {
        binding.badgeCount.background = GradientDrawable().apply {
            // Rounded fully, like the badges beside it.
            cornerRadius = resolveDimen(R.dimen.pixel_24dp)
            setColor(MNColor.grey_7.get(this@BadgeWithCountComponent))
        }
    }

    override fun onPopulateView()
    {
        val first = model.badges.firstOrNull()
        binding.root.visible(first != null)
        if (first == null) return

        binding.badge.showBadge(first, themeContext, model.badgeSize)
        if (model.onBadgeClicked != null)
            binding.badge.wireBadgeClick(first, model)
        else
        {
            // The badge then is just part of the component, whose taps go to the click handler.
            binding.badge.setOnClickListener(null)
            binding.badge.isClickable = false
        }

        val more = model.badges.size - 1
        binding.badgeCount.visible(more > 0)
        binding.badgeCount.text = resolveString(R.string.components2_badge_more_template, more)
    }
}
