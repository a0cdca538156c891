/*
 * The view is a centred TextView built in code and kept in note; onPopulateView then sets its text
 * from the model's string resource.
 */
package com.syrino.android.features.chat.component

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A centred note saying why the member cannot write here. */
class ComposerBarDisabledComponent(model: ComposerBarDisabledModel) :
    BaseComponent<ComposerBarDisabledComponent, ComposerBarDisabledModel>(model)
{
    private lateinit var note: TextView

    /**
     * No layout resource; onCreateView builds the view in code.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).also {
            it.gravity = Gravity.CENTER
            // onPopulateView reads note, so populating before onCreateView would throw an
            // uninitialized-property error.
            note = it
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // 0 is the model's default and sets nothing, so a model set back to 0 leaves the earlier
        // text showing.
        if (model.messageRes != 0) note.setText(model.messageRes)
    }
}
