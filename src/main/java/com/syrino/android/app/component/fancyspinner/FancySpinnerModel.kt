package com.syrino.android.app.component.fancyspinner

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the animated spinner shown while a purchase or sign-up step completes. It spins until
 * [transition] is called, when the step is done; the spinner then plays its finishing animation
 * into the completed state, once.
 */
class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>()
{
    /** True once [transition] was called: the spinner shows (or moves into) its completed state. */
    var isTransitioned: Boolean = false
        private set

    /** Moves the spinner into its completed state; calling it again changes nothing. */
    fun transition(): FancySpinnerModel
    {
        if (isTransitioned) return this
        isTransitioned = true
        return markDirty()
    }
}
