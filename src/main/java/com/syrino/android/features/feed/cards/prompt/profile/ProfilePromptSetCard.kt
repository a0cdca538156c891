/*
 * Turns a feed item's prompts into one prompt card each and shows them in a vertical list.
 * ProfilePromptSetCard picks each card's class once, from the prompt's type and position; the
 * binder accepts only such cards, sets the card on its model and marks it dirty. Each populate
 * empties the layout and adds, for each prompt, the component for its current state, so a state
 * change shows on the next populate.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.LargeBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A feed item of complete-your-profile prompts: the first shown large, the others small (a location prompt is always large). */
class ProfilePromptSetCard(data: FeedData) : FeedCard(data)
{
    /**
     * The branches are tried in order. Example, types [bio, segment, introduction]: bio at index 0
     * is large, segment is always small, even first, and introduction at index 2 falls to the
     * small intro card. Location is always large, notifications large only first, and any other
     * type counts as an introduction.
     */
    val prompts: List<IndividualPromptCard> = data.prompts.mapIndexed { index, prompt ->
        when
        {
            prompt.type == "segment" -> SmallSegmentPromptCard(prompt, this)
            prompt.type == "location" -> LargeLocationPromptCard(prompt, this)
            prompt.type == "notifications" -> if (index == 0) LargeNotificationPromptCard(prompt, this) else SmallNotificationPromptCard(prompt, this)
            // Must come before the next branch, or a bio at index 0 would get the intro card.
            index == 0 && prompt.type == "bio" -> LargeBioPromptCard(prompt, this)
            index == 0 -> LargeIntroPromptCard(prompt, this)
            prompt.type == "bio" -> SmallBioPromptCard(prompt, this)
            else -> SmallIntroPromptCard(prompt, this)
        }
    }
}

/** Shows a [ProfilePromptSetCard] in a feed: each prompt's view for its current state. */
class ProfilePromptSetBinder : ComponentBinder<FeedCard>
{
    class Component : BaseComponent<Component, Model>(Model())
    {
        override fun getLayoutResource(): Int = 0
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
            LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        override fun onInitializeLayout(view: View) = Unit
        override fun onRenderLayout() = Unit
        override fun onPopulateView()
        {
            val layout = rootView as ViewGroup
            // Cleared first, because a reused component would otherwise keep the previous card's
            // prompts.
            layout.removeAllViews()
            // A null card leaves the layout empty; each prompt builds a new component here.
            model.card?.prompts?.forEach { layout.addView(it.getComponentForState(it.currentState, layout).rootView) }
        }
    }

    class Model : BaseComponentModel<Model>()
    {
        var card: ProfilePromptSetCard? = null
    }

    override fun createComponent(): BaseComponent<*, *> = Component()

    override fun canBind(data: FeedCard): Boolean = data is ProfilePromptSetCard

    /**
     * The casts hold only for a card that canBind accepted.
     */
    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as Component).model.card = data as ProfilePromptSetCard
        component.model.markDirty()
    }
}
