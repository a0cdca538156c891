package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One prompt of a [ProfilePromptSetCard], nudging the member to fill in one part of the profile
 * ([prompt]'s type: "bio", "introduction", "segment", "location") or to turn on "notifications".
 * [currentState] is 3 once that part is filled in.
 */
abstract class IndividualPromptCard(val prompt: PromptData, val promptSet: ProfilePromptSetCard)
{
    /** What the member wrote for this prompt's part of the profile. */
    val completedText: String
        get() = when (prompt.type)
        {
            "bio" -> User.current().miniBio
            "introduction" -> User.current().introduction
            "location" -> User.current().location
            else -> ""
        }

    var currentState: Int = if (completedText.isEmpty()) 1 else 3

    open val incompleteIconResId: Int = 0
    open val incompletePrimaryAction: ActionWithTitle? = null
    open val incompleteSecondaryAction: ActionWithTitle? = null
    open val incompleteTitleClickListener: MNAction? = null

    abstract fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>

    /** Opens [fragment], the screen where the member answers this prompt. */
    fun launchPromptFragment(fragment: PromptFragment) = FragmentNavigator.showFragment(fragment)

    /** State 2: the prompt was acted on and shows its transition view until it is done. */
    fun goToTransitionState()
    {
        currentState = 2
    }

    /** [view] filled from this prompt, as a component. */
    protected fun promptComponent(view: PromptView): BaseComponent<*, *> = ViewComponent(view).also { view.populateFromPrompt(this) }
}
