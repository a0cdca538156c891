package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A member row that can be chosen, for pickers (add to a chat, invite as speaker): picture, name,
 * a line about the member and a round check at the end, filled in the theme's button colour when
 * chosen. A tap flips the choice (unless the model disables it), tells the model's selection
 * listener and then the click handler. A row whose choice cannot change is dimmed.
 */
class SelectableMemberListItemComponent(model: MemberListItemModel) :
    BaseComponent<SelectableMemberListItemComponent, MemberListItemModel>(model)
{
    val binding by bind { ComponentSelectableMemberListItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_selectable_member_list_item

    override fun onInitializeLayout(view: View)
    {
        binding.memberAvatar.size = SimpleMemberListItemComponent.AVATAR_SIZE_DP
        // The row always takes taps, to flip the choice, handler or not.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            if (model.toggleSelected())
                model.onClickHandler?.invoke(clicked)
        }
    }

    override fun onRenderLayout()
    {
        binding.root.alpha = if (model.isSelectionEnabled) 1f else DISABLED_ALPHA
        binding.root.isEnabled = model.isSelectionEnabled
    }

    override fun onPopulateView()
    {
        val person = model.person
        binding.memberAvatar.setAvatarUrl(person.avatarUrl)
        binding.memberName.text = person.fullName
        val subtitle = model.subtitle.get(viewContext)
        binding.memberSubtitle.visible(subtitle.isNotBlank())
        binding.memberSubtitle.text = subtitle

        val check = binding.memberCheck
        check.isSelected = model.isSelected
        binding.root.isSelected = model.isSelected
        if (model.isSelected)
        {
            check.background = null
            check.setImageResource(R.drawable.checkbox_fill_selected_24)
            check.paintColor(themeContext.buttonColor)
        }
        else
        {
            // An empty ring the size of the filled check, so the row does not shift when chosen.
            check.setImageDrawable(null)
            check.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setStroke(resolveDimen(R.dimen.components2_outline_width).toInt(), MNColor.grey_4.get(this@SelectableMemberListItemComponent))
            }
        }
    }

    private companion object
    {
        const val DISABLED_ALPHA = 0.5f
    }
}
