/*
 * Pairs a model holding one string with a component that shows it in a plain TextView and copies
 * it on a tap. The setter returns the model for chaining, and the tap reads textToCopy at that
 * moment, so the text copied is the one set last.
 */
package com.syrino.android.features.invite.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** What a clipboard field shows and copies: [textToCopy]. */
class ClipboardFieldModel : BaseComponentModel<ClipboardFieldModel>()
{
    var textToCopy: String = ""
        private set

    fun setTextToCopy(text: String) = apply { textToCopy = text }
}

/** A line of text (a referral link) that a tap copies to the clipboard. */
class ClipboardFieldComponent(model: ClipboardFieldModel) : BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(model)
{
    /**
     * There is no layout resource, because onCreateView builds the view in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = TextView(parent.context)

    override fun onInitializeLayout(view: View) = view.setOnClickListener { AppUtil.setClipboardText(model.textToCopy, true) }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        (rootView as TextView).text = model.textToCopy
    }
}
