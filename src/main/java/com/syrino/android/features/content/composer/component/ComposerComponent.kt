/*
 * Builds the post editor in code and keeps its text and the model's draft in step both ways.
 * Typing writes the text into the draft and then calls onTextEdited, while onPopulateView writes
 * the draft back into the field only when the two differ. draftPost is looked up in
 * DraftRepository under draftRepositoryKey on every read, so changing the key switches the draft
 * being edited. The insert helpers write at the cursor, replacing any selection.
 */
package com.syrino.android.features.content.composer.component

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The text of a post being written: an editor on the draft kept in [DraftRepository] under the
 * model's key. Selecting text offers the AI rewrite ([ComposerComponentModel.onTextSelectionAction]).
 */
class ComposerComponent(model: ComposerComponentModel) : BaseComponent<ComposerComponent, ComposerComponentModel>(model)
{
    /**
     * Assigned in onCreateView; focus checks hasRootView before using it.
     */
    private lateinit var editor: EditText

    /**
     * Zero means no layout resource; the view is built by onCreateView.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        editor = Editor(parent.context).apply {
            addTextChangedListener(object : TextWatcher
            {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?)
                {
                    // Skipping equal text stops onPopulateView's setText, which also fires this
                    // watcher, from counting as an edit.
                    if (model.draftPost.description == s.toString()) return
                    model.draftPost.description = s.toString()
                    model.onTextEdited()
                }
            })
        }
        return editor
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // Comparing first spares the cursor position, which setText would reset.
        if (editor.text.toString() != model.draftPost.description) editor.setText(model.draftPost.description)
    }

    fun focus()
    {
        if (!hasRootView()) return
        editor.requestFocus()
        AppUtil.showKeyboard(editor)
    }

    /** Puts [text] in place of the selected text, or of the whole text when nothing is selected. */
    fun replaceSelectedText(text: String)
    {
        // The selection ends can come in either order, e.g. 8 and 3 give the range 3 to 8; with no
        // selection (equal ends, or -1) the whole text is replaced.
        val start = minOf(editor.selectionStart, editor.selectionEnd)
        val end = maxOf(editor.selectionStart, editor.selectionEnd)
        if (start in 0 until end) editor.text.replace(start, end, text) else editor.setText(text)
    }

    fun insertMention(member: PersonThinData) = insert("@${member.fullName} ")

    fun insertHashtag(hashtag: String) = insert("#$hashtag ")

    fun addHashtagPoundAtCursorPosition() = insert("#")

    fun getSelectionStart(): Int = editor.selectionStart

    /** The text whose @-mentions are checked before posting. */
    fun getMentionText(): String = editor.text.toString()

    /** Takes the draft's background image away; quick posts of this version have none to take. */
    fun removeAttachment() = model.onRemoveBgImage()

    /**
     * A cursor of -1 (none yet) is clamped to 0, so the text goes at the start.
     */
    private fun insert(text: String) = editor.text.replace(editor.selectionStart.coerceAtLeast(0), editor.selectionEnd.coerceAtLeast(0), text)

    private inner class Editor(context: Context) : EditText(context)
    {
        override fun onSelectionChanged(selStart: Int, selEnd: Int)
        {
            super.onSelectionChanged(selStart, selEnd)
            // Only a selection spanning text calls the hook; moving the cursor does not.
            if (selStart != selEnd) model.onTextSelectionAction?.invoke()
        }
    }
}

class ComposerComponentModel : BaseComponentModel<ComposerComponentModel>()
{
    val analyticsContext = AnalyticsContext()
    var draftRepositoryKey = ""

    /** The draft edited; a new quick post when the key holds none. */
    val draftPost: DraftPost<*>
        get() = DraftRepository[draftRepositoryKey] as? DraftPost<*> ?: DraftQuickPost.create().also { DraftRepository[draftRepositoryKey] = it }

    /**
     * Hooks set by the owning screen, no-ops by default; onTextSelectionAction is skipped while
     * null.
     */
    var onSetBgImage: () -> Unit = {}
    var onRemoveBgImage: () -> Unit = {}
    var onTextEdited: () -> Unit = {}
    var onToggleMentions: (Boolean) -> Unit = {}
    var onToggleHashtags: (Boolean) -> Unit = {}
    var isShowingToolbarMenu: MNResult<Boolean>? = null
    var onTextSelectionAction: (() -> Unit)? = null
}
