/*
 * Shows a post's tags as one line of names and reports taps through the model. The component joins
 * the model's tags into a text view. On a tap it passes the first tag to signalTagClick, which
 * hands it to whatever listener setOnTagClickListener stored, if any.
 */
package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The spaces a post is in, by name (the network's for the empty tag); a tap reports the tag. */
class TagComponent(model: TagModel) : BaseComponent<TagComponent, TagModel>(model)
{
    private lateinit var names: TextView

    override fun getLayoutResource(): Int = 0

    /**
     * A tap anywhere on the line reports only the first tag. With no tags, nothing is reported.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        TextView(parent.context).apply { setTextColor(MNColor.textPrimaryColor.get(parent.context)); setOnClickListener { model.tags.firstOrNull()?.let(model::signalTagClick) } }.also { names = it }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        // Names are joined with ", ", and a blank name becomes the current network's name. For
        // example, tags "Math" and a blank one show "Math, " followed by the network name. No tags
        // give empty text.
        names.text = model.tags.joinToString(", ") { it.name.ifBlank { Network.current().name } }
    }
}

/**
 * The listener is private and is reached only through the two methods below.
 */
class TagModel : BaseComponentModel<TagModel>()
{
    var isComposerMode = false
    var contrastStyle = ContrastStyle.LIGHT
    var tags: List<Tag> = emptyList()
    private var onTagClick: MNConsumer<Tag>? = null

    /**
     * Returns the model so it can be chained while building. A second call replaces the first
     * listener.
     */
    fun setOnTagClickListener(listener: MNConsumer<Tag>) = apply { onTagClick = listener }

    /**
     * Does nothing until a listener has been set.
     */
    fun signalTagClick(tag: Tag) = onTagClick?.accept(tag)
}
