package com.syrino.android.features.feed.cards.prompt.profile.base

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The view of a prompt card in one of its states: the title, then what the member wrote (complete)
 * or the prompt's subtitle, icon and actions (otherwise).
 */
open class PromptView(context: Context) : LinearLayout(context)
{
    init
    {
        orientation = VERTICAL
    }

    fun populateFromPrompt(card: IndividualPromptCard)
    {
        removeAllViews()
        val complete = card.currentState == 3
        text(card.prompt.title).apply { card.incompleteTitleClickListener?.takeIf { !complete }?.let { action -> setOnClickListener { action.run() } } }
        if (complete)
        {
            text(card.completedText)
            return
        }
        text(card.prompt.subtitle)
        if (card.incompleteIconResId != 0) addView(ImageView(context).apply { setImageResource(card.incompleteIconResId) })
        listOfNotNull(card.incompletePrimaryAction, card.incompleteSecondaryAction).forEach { action ->
            text(action.title.get(context)).setOnClickListener { action.action?.run() }
        }
    }

    private fun text(value: String) = TextView(context).apply { text = value }.also { addView(it) }
}
