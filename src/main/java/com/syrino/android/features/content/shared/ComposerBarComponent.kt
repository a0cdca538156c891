package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The bar at the foot of a screen where a member writes a message or comment: a text field that
 * edits the model's draft, and the send button. Sending is offered once the draft has content;
 * the bar is busy (the button disabled) while a send runs.
 */
class ComposerBarComponent(model: ComposerBarModel = ComposerBarModel()) :
    BaseComponent<ComposerBarComponent, ComposerBarModel>(model)
{
    private lateinit var field: EditText
    private lateinit var commit: Button

    /** Built in code: the field and the button side by side. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            field = EditText(context)
            commit = Button(context)
            addView(field, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(commit)
        }

    override fun onInitializeLayout(view: View)
    {
        field.doAfterTextChanged { text ->
            val draft = model.draft
            if (draft.text == text.toString()) return@doAfterTextChanged
            draft.updateContent(text.toString())
            model.onTyping?.run()
            commit.isEnabled = !model.isBusy && draft.isDirty
        }
        field.setOnTouchListener { _, event ->
            val handler = model.onTouch ?: return@setOnTouchListener false
            if (event.action == MotionEvent.ACTION_UP) handler()
            true
        }
        commit.setOnClickListener {
            if (model.isBusy || !model.draft.isDirty) return@setOnClickListener
            model.markBusy()
            model.onCommitClick?.run()
        }
    }

    override fun onRenderLayout()
    {
        commit.setText(model.commitButtonTextRes)
    }

    override fun onPopulateView()
    {
        val draft = model.draft
        field.hint = model.hintText.get(this)
        // The draft changes under the field when a send empties it or a suggestion fills it.
        if (field.text.toString() != draft.text) field.setText(draft.text)
        commit.isEnabled = !model.isBusy && draft.isDirty
    }
}
