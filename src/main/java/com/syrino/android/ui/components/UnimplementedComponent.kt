package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Stands in, visibly, for content this version of the app has no component for (a feed card of an
 * unknown kind), so it is noticed rather than silently left out: a warning-coloured message and,
 * when the model says what dismissing does, a Dismiss button.
 */
class UnimplementedComponent(model: UnimplementedModel) :
    BaseComponent<UnimplementedComponent, UnimplementedModel>(model)
{
    val binding by bind { ComponentUnimplementedBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_unimplemented

    override fun onInitializeLayout(view: View)
    {
        binding.unimplementedDismiss.setOnClickListener { model.onDismissClicked?.invoke() }
    }

    override fun onRenderLayout()
    {
        binding.root.setBackgroundColor(MNColor.grey_7.get(this))
    }

    override fun onPopulateView()
    {
        binding.unimplementedMessage.text = model.message.get(viewContext)
        binding.unimplementedDismiss.visible(model.onDismissClicked != null)
    }
}
