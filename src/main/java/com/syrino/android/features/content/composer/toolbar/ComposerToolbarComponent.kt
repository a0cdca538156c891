/*
 * Builds the composer's toolbar in code: a bar with the # and AI buttons, and above it an option
 * row of Improve, Shorten and Undo. The views only pass clicks on to the model's callbacks. The
 * toggle methods write flags into the model and mark it dirty, and onRenderLayout sets visibility
 * and the AI button's enabled state from those flags. searchForSuggestions works from the draft in
 * DraftRepository, not from the editor.
 */
package com.syrino.android.features.content.composer.toolbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The bar under a post being written: # starts a hashtag, the AI button opens the "make it
 * better" menu (Improve, Shorten, Undo), busy while a rewrite runs.
 */
class ComposerToolbarComponent(model: ComposerToolbarComponentModel) : BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model)
{
    /**
     * Kept so onRenderLayout can show, hide or disable them.
     */
    private lateinit var menu: View
    private lateinit var undo: View
    private lateinit var ai: View

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        // Every text button gets the same text colour and forwards its click to onClick.
        fun button(text: Int, onClick: () -> Unit) = TextView(context).apply {
            setText(text)
            // The composer draws its bar on a mid-grey page: the main text colour reads there.
            setTextColor(MNColor.textPrimaryColor.get(context))
            setOnClickListener { onClick() }
        }
        undo = button(R.string.undo) { model.onOptionMenuUndoClicked() }
        menu = LinearLayout(context).apply {
            // The option's key, not its label, goes to onOptionMenuOptionClicked.
            OPTIONS.forEach { (option, text) -> addView(button(text) { model.onOptionMenuOptionClicked(option) }) }
            // Undo is a child of the option row, so hiding the row hides it too.
            addView(undo)
        }
        ai = ImageView(context).apply {
            setImageResource(R.drawable.ai_24)
            contentDescription = context.getString(R.string.make_it_better)
            setOnClickListener { toggleMakeItBetterMenu(!model.isShowingOptionMenu) }
        }
        val bar = LinearLayout(context).apply {
            addView(button(R.string.hashtag_sign) { model.onHashtagButtonClicked() })
            addView(ai)
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(menu)
            addView(bar)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout()
    {
        menu.visible(model.isShowingOptionMenu)
        undo.visible(model.isUndoShown)
        ai.visible(model.supportMakeItBetter)
        // A busy AI button is disabled, so a second rewrite can't be started from it while one
        // runs.
        ai.isEnabled = !model.isMakeItBetterBusy
    }

    override fun onPopulateView() = Unit

    fun toggleMentions(show: Boolean) = model.apply { mentionsToggled = show }.markDirty()

    fun toggleHashtags(show: Boolean) = model.apply { hashtagsToggled = show }.markDirty()

    /**
     * Showing needs both the request and supportMakeItBetter: show true with support false leaves
     * the menu hidden.
     */
    fun toggleMakeItBetterMenu(show: Boolean) = model.apply { isShowingOptionMenu = show && supportMakeItBetter }.markDirty()

    fun toggleMakeItBetterButtonBusy(busy: Boolean) = model.apply { isMakeItBetterBusy = busy }.markDirty()

    fun toggleMakeItBetterUndoButton(show: Boolean) = model.apply { isUndoShown = show }.markDirty()

    /** Offers mention or hashtag suggestions while the word before [position] starts with @ or #. */
    fun searchForSuggestions(position: Int)
    {
        // A missing key or an entry that is not a post reads as empty text.
        val text = (DraftRepository[model.draftRepositoryKey] as? DraftPost<*>)?.description.orEmpty()
        // Clamps position to the text and keeps what follows the last space before it: for "hi
        // @an" at 6 the word is "@an", so mentions turn on and hashtags off. Only a space splits
        // words.
        val word = text.take(position.coerceIn(0, text.length)).substringAfterLast(' ')
        toggleMentions(word.startsWith("@"))
        toggleHashtags(word.startsWith("#"))
    }

    private companion object
    {
        // Option keys paired with their label strings, in button order.
        val OPTIONS = listOf("improve" to R.string.improve, "shorten" to R.string.shorten)
    }
}

class ComposerToolbarComponentModel : BaseComponentModel<ComposerToolbarComponentModel>()
{
    val analyticsContext = AnalyticsContext()
    var draftRepositoryKey = ""
    var hashtagField = HashtagField.DESCRIPTION
    var hashtagEntityType = HashtagEntityType.POST
    var videoPostEnabled = false
    var supportHashtagPrompt = false
    /**
     * On by default; false hides the AI button and keeps the menu shut.
     */
    var supportMakeItBetter = true
    var isShowingOptionMenu = false
    var isMakeItBetterBusy = false
    var isUndoShown = false
    var mentionsToggled = false
    var hashtagsToggled = false
    var onRemoveAttachment: () -> Unit = {}
    var onImagePicked: () -> Unit = {}
    var onFilePicked: () -> Unit = {}
    var onMentionSuggestionSelected: (PersonThinData) -> Unit = {}
    var onHashtagSuggestionSelected: (String) -> Unit = {}
    var onSuggestionsToggled: () -> Unit = {}
    var onHashtagButtonClicked: () -> Unit = {}
    var onOptionMenuOptionClicked: (Any) -> Unit = {}
    var onOptionMenuUndoClicked: () -> Unit = {}
}
