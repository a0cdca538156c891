package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSimpleMemberListItemBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A member in a list: round picture, full name and one line about them (segment or mini bio, or
 * what the model says). Taps go to the model's click handler, typically opening the profile.
 */
class SimpleMemberListItemComponent(model: MemberListItemModel) :
    BaseComponent<SimpleMemberListItemComponent, MemberListItemModel>(model)
{
    val binding by bind { ComponentSimpleMemberListItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_simple_member_list_item

    override fun onInitializeLayout(view: View)
    {
        binding.memberAvatar.size = AVATAR_SIZE_DP
    }

    override fun onRenderLayout()
    {
    }

    override fun onPopulateView()
    {
        val person = model.person
        binding.memberAvatar.setAvatarUrl(person.avatarUrl)
        binding.memberName.text = person.fullName
        val subtitle = model.subtitle.get(viewContext)
        binding.memberSubtitle.visible(subtitle.isNotBlank())
        binding.memberSubtitle.text = subtitle
    }

    internal companion object
    {
        const val AVATAR_SIZE_DP = 40
    }
}
