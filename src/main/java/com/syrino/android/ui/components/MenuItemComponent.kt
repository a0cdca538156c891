package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One row of a menu: icon, text and, on the current choice, a check in the theme's button colour.
 * Destructive items (delete, leave) are written in the warning colour. Taps go to the model's
 * click handler.
 */
class MenuItemComponent(model: MenuItemModel) : BaseComponent<MenuItemComponent, MenuItemModel>(model)
{
    val binding by bind { ComponentMenuItemBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_menu_item

    override fun onInitializeLayout(view: View)
    {
    }

    override fun onRenderLayout()
    {
        val textColor = if (model.isDestructive) MNColor.textWarningColor else MNColor.textPrimaryColor
        binding.menuItemText.setTextColor(textColor.get(this))
        binding.menuItemCheck.paintColor(themeContext.buttonColor)
    }

    override fun onPopulateView()
    {
        binding.menuItemText.text = model.text.get(viewContext)
        binding.menuItemIcon.visible(model.iconResId != 0)
        if (model.iconResId != 0)
        {
            binding.menuItemIcon.setImageResource(model.iconResId)
            val tint = if (model.isDestructive) MNColor.textWarningColor else model.iconColor
            if (tint == MNColor.EMPTY) binding.menuItemIcon.clearColorFilter() else binding.menuItemIcon.paintColor(tint)
        }
        binding.menuItemCheck.visible(model.isChecked)
        binding.root.isSelected = model.isChecked
    }
}
