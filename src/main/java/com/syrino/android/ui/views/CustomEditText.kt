package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.syrino.android.app.models.strings.MNString

/**
 * The app's text field: an [EditText] with the helpers forms keep needing (trimmed input, a blank
 * check, clearing, text from an [MNString], the cursor put after the text).
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : EditText(context, attrs, defStyleAttr) {

    /** The input without leading and trailing whitespace, as forms compare and submit it. */
    fun getTrimmedText(): String = text?.toString()?.trim().orEmpty()

    /** True when the field holds nothing but whitespace. */
    fun isBlank(): Boolean = text.isNullOrBlank()

    /** Empties the field; text watchers see the change like any edit. */
    fun clear() {
        text?.clear()
    }

    /** Shows [text] resolved against this view's context. */
    fun setText(text: MNString) {
        setText(text.get(context))
    }

    /** Puts the cursor after the last character, where typing continues a restored value. */
    fun setCursorToEnd() {
        setSelection(text?.length ?: 0)
    }
}
