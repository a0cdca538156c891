package com.syrino.android.features.content.shared

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The bar at the foot of a post for writing a comment: a line saying what is being written (a
 * reply, an edit) with Cancel, the text field, and the send button. The text goes into the draft
 * kept in [DraftRepository] under the model's key; send commits it when it has text.
 */
class ComposerBarComponent(model: ComposerBarComponentModel = ComposerBarComponentModel()) :
    BaseComponent<ComposerBarComponent, ComposerBarComponentModel>(model)
{
    private lateinit var contextRow: View
    private lateinit var contextText: TextView
    private lateinit var input: EditText
    private lateinit var commit: ImageView

    override fun getLayoutResource(): Int = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        contextText = TextView(context)
        val cancel = TextView(context).apply {
            setText(R.string.cancel)
            setOnClickListener { model.onCancel?.run() }
        }
        contextRow = LinearLayout(context).apply {
            addView(contextText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(cancel)
        }
        input = EditText(context).apply {
            addTextChangedListener(object : TextWatcher
            {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?)
                {
                    (model.draft as? DraftComment)?.text = s?.toString().orEmpty()
                }
            })
            // A member who may not comment (not in the space) is asked to join instead.
            setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_DOWN && model.onTouch?.run() == true }
        }
        commit = ImageView(context).apply {
            contentDescription = context.getString(R.string.send)
            setOnClickListener { if ((model.draft as? DraftComment)?.text?.isNotBlank() == true) model.onCommit?.run() }
        }
        val row = LinearLayout(context).apply {
            addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(commit)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(contextRow)
            addView(row)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout()
    {
        commit.setImageResource(model.commitIconRes)
        commit.isEnabled = !model.isBusy
    }

    override fun onPopulateView()
    {
        val context = viewContext
        contextRow.visible(model.contextText != MNString.EMPTY)
        contextText.text = model.contextText.get(context)
        input.hint = model.hintText.get(context)
        val text = (model.draft as? DraftComment)?.text.orEmpty()
        if (input.text.toString() != text) input.setText(text)
    }

    /** Puts the cursor in the text field and shows the keyboard. */
    @JvmOverloads
    fun focus(showKeyboard: Boolean = true)
    {
        if (!hasRootView()) return
        input.requestFocus()
        if (showKeyboard) AppUtil.showKeyboard(input)
    }

    fun clearFocus()
    {
        if (hasRootView()) input.clearFocus()
        AppUtil.hideKeyboard()
    }
}

/** What a [ComposerBarComponent] shows and does; the setters chain. */
class ComposerBarComponentModel : BaseComponentModel<ComposerBarComponentModel>()
{
    val analyticsContext = AnalyticsContext()

    var draftRepositoryKey: String = ""
        private set

    /** The draft the bar edits. */
    val draft: Any?
        get() = DraftRepository[draftRepositoryKey]

    var contextText: MNString = MNString.EMPTY
        private set
    var hintText: MNString = MNString.EMPTY
        private set
    @DrawableRes
    var commitIconRes: Int = R.drawable.arrow_boxed_up_24
        private set

    var spaceId = 0L
    var hashtagField = HashtagField.DESCRIPTION
    var hashtagEntityType = HashtagEntityType.COMMENT
    var supportVideoAttachments = false
    var contrastStyle = ContrastStyle.LIGHT
    var onCancel: MNAction? = null
    var onCommit: MNAction? = null
    var onAttach: Map<String, MNAction> = emptyMap()
    var onTouch: MNResult<Boolean>? = null
    var assetStatusCallback: MNAction? = null

    fun setDraftRepositoryKey(key: String) = apply { draftRepositoryKey = key }
    fun setSpaceId(id: Long) = apply { spaceId = id }
    fun setHashtagField(field: HashtagField) = apply { hashtagField = field }
    fun setHashtagEntityType(type: HashtagEntityType) = apply { hashtagEntityType = type }
    fun setSupportVideoAttachments(support: Boolean) = apply { supportVideoAttachments = support }
    fun setContrastStyle(style: ContrastStyle) = apply { contrastStyle = style }
    fun setOnAttachImageClickListener(action: MNAction) = apply { onAttach += "image" to action }
    fun setOnAttachFileClickListener(action: MNAction) = apply { onAttach += "file" to action }
    fun setOnAttachGifClickListener(action: MNAction) = apply { onAttach += "gif" to action }
    fun setOnAttachMediaClickListener(action: MNAction) = apply { onAttach += "media" to action }
    fun setOnCancelClickListener(action: MNAction) = apply { onCancel = action }
    fun setOnCommitClickListener(action: MNAction) = apply { onCommit = action }
    fun setOnTouch(handler: MNResult<Boolean>?) = apply { onTouch = handler }
    fun setContextText(text: String) = apply { contextText = MNString.fromString(text) }
    fun setContextTextRes(@StringRes res: Int) = apply { contextText = MNString.fromStringRes(res) }
    fun clearContextText() = apply { contextText = MNString.EMPTY }
    fun setHintTextRes(@StringRes res: Int) = apply { hintText = MNString.fromStringRes(res) }
    fun clearHintText() = apply { hintText = MNString.EMPTY }
    fun setCommitButtonIconRes(@DrawableRes res: Int) = apply { commitIconRes = res }
    fun clearAssetStatusCallback() = apply { assetStatusCallback = null }
}
