package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A note shown in the flow of a screen (unlike a system toast, it stays until the screen or the
 * member takes it away): message, optional icon and close button, on a rounded fill in the
 * model's style.
 */
class ToastComponent(model: ToastModel) : BaseComponent<ToastComponent, ToastModel>(model)
{
    val binding by bind { ComponentToastBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_toast

    override fun onInitializeLayout(view: View)
    {
        binding.toastClose.setOnClickListener { model.dismiss() }
    }

    override fun onRenderLayout()
    {
        val style = model.style
        binding.root.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.components2_toast_corner_radius)
            setColor(style.backgroundColor.get(this@ToastComponent))
        }
        binding.toastText.setTextColor(style.contentColor.get(this))
        binding.toastIcon.paintColor(style.contentColor)
        binding.toastClose.paintColor(style.contentColor)
    }

    override fun onPopulateView()
    {
        binding.toastText.text = model.text.get(viewContext)
        binding.toastIcon.visible(model.iconResId != 0)
        if (model.iconResId != 0)
            binding.toastIcon.setImageResource(model.iconResId)
        binding.toastClose.visible(model.isDismissible)
    }
}
