package com.syrino.android.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * A form field's text input. It watches its own edits: once the user changes the text, an error
 * shown on the field (set through [setError]) no longer describes it and is taken away.
 */
class FieldEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : CustomEditText(context, attrs, defStyleAttr) {

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable) = onTextChanged(s)
        })
    }

    /** Called after each edit with the field's new content. */
    fun onTextChanged(editable: Editable) {
        if (error != null) {
            error = null
        }
    }
}
