/*
 * Links an EditText to a SearchBarModel in both directions: each edit goes into the model's term,
 * and each render copies the model's hint and term back into the field.
 */
package com.syrino.android.app.component.searchbar

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search field over a [SearchBarModel]: what is typed becomes its term. */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model)
{
    override fun getLayoutResource() = R.layout.component_search_bar

    /**
     * The root view must be an EditText. A null editable reaches the model as an empty term.
     */
    override fun onInitializeLayout(view: View)
    {
        (view as EditText).doAfterTextChanged { model.setSearchTerm(it?.toString()) }
    }

    override fun onRenderLayout()
    {
        val field = rootView as EditText
        field.hint = model.hint.get(field.context)
        // Only differing text is written back, since setText would fire the after-change listener
        // again.
        if (field.text.toString() != model.searchTerm) field.setText(model.searchTerm)
    }

    override fun onPopulateView() = Unit
}
