package com.syrino.android.ui.components

import android.graphics.Paint
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text link in the theme's link colour, optionally behind an icon in the same colour. A tap runs
 * the model's click handler if it has one, else opens the model's URL (see [UrlUtil.handleUrl]).
 */
class LinkComponent(model: LinkModel) : BaseComponent<LinkComponent, LinkModel>(model)
{
    val binding by bind { ComponentLinkBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_link

    override fun onInitializeLayout(view: View)
    {
        // The link handles its own taps: the base would only listen while there is a click
        // handler, but a link with just a URL must open it too.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            val handler = model.onClickHandler
            if (handler != null) handler(clicked) else UrlUtil.handleUrl(model.url)
        }
    }

    override fun onRenderLayout()
    {
        val color = themeContext.linkColor
        binding.linkText.setTextColor(color.get(this))
        binding.linkIcon.paintColor(color)
        binding.linkText.paintFlags =
            if (model.isUnderlined) binding.linkText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            else binding.linkText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }

    override fun onPopulateView()
    {
        binding.linkText.text = model.text.get(viewContext)
        binding.linkIcon.visible(model.iconResId != 0)
        if (model.iconResId != 0)
            binding.linkIcon.setImageResource(model.iconResId)
        // Without a handler or a URL the link leads nowhere, so it does not pretend to.
        binding.root.isEnabled = model.onClickHandler != null || model.url.isNotBlank()
    }
}
