/*
 * Pairs a one-line link field with its model. The component keeps the typed text, and any edit
 * clears the model's resolved link and error and marks the model dirty, so the status line is
 * redrawn. Outside code hears of the text through the done-key and lost-focus callbacks, reads
 * inputText, and writes the answer back as resolvedLink or errorText. setLink seeds the field with
 * a link that is already resolved.
 */
package com.syrino.android.features.profile.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One personal link being edited: what the member typed, and once the server has resolved it,
 * its preview ([resolvedLink]), or an [errorText] when it is not a link that resolves.
 */
class LinkEditModel : BaseComponentModel<LinkEditModel>()
{
    var resolvedLink: EmbeddedLinkData? = null
    var errorText: MNString = MNString.EMPTY
    var onEditorAction: MNConsumer<in LinkEditComponent>? = null
    var onEditorFocusLost: MNConsumer<in LinkEditComponent>? = null

    val hasResolvedLink: Boolean
        get() = resolvedLink != null

    val hasError: Boolean
        get() = errorText != MNString.EMPTY

    fun setOnEditorActionListener(listener: MNConsumer<in LinkEditComponent>) = apply { onEditorAction = listener }

    fun setOnEditorFocusListener(listener: MNConsumer<in LinkEditComponent>) = apply { onEditorFocusLost = listener }
}

/** A link field with the link's title, or the error, under it; typing again clears both. */
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model)
{
    private lateinit var input: EditText
    private lateinit var status: TextView
    /**
     * Kept apart from the EditText so the text outlives a rebuilt view and setLink works before
     * any view exists.
     */
    private var typed = ""

    val inputText: String
        get() = typed.trim()

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(EditText(context).apply { imeOptions = EditorInfo.IME_ACTION_DONE; isSingleLine = true })
        addView(TextView(context))
    }

    override fun onInitializeLayout(view: View)
    {
        // Children are read by position, in the order onCreateView adds them: the field first,
        // then the status line.
        val root = view as ViewGroup
        input = root.getChildAt(0) as EditText
        status = root.getChildAt(1) as TextView
        input.setText(typed)
        input.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable)
            {
                // setLink sets typed before calling setText, so the echo it causes lands here and
                // returns, and the link just set is not cleared.
                if (s.toString() == typed) return
                typed = s.toString()
                model.resolvedLink = null
                model.errorText = MNString.EMPTY
                model.markDirty()
            }
        })
        // Returning true marks the done action as handled, so the keyboard's own handling of it
        // does not run.
        input.setOnEditorActionListener { _, _, _ -> model.onEditorAction?.accept(this); true }
        input.setOnFocusChangeListener { _, focused -> if (!focused) model.onEditorFocusLost?.accept(this) }
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // An error is shown in place of the title; with neither set, the status line is empty.
        status.text = if (model.hasError) model.errorText.get(viewContext) else model.resolvedLink?.title.orEmpty()
    }

    /** Starts the field with [link], already resolved; a field already built shows it at once. */
    fun setLink(link: EmbeddedLinkData): LinkEditComponent
    {
        typed = link.url
        model.resolvedLink = link
        // Without a view, setting typed is enough, because onInitializeLayout copies it into the
        // field.
        if (hasRootView()) input.setText(typed)
        model.markDirty()
        return this
    }
}
