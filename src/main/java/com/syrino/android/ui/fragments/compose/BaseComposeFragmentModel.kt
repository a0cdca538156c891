package com.syrino.android.ui.fragments.compose

import androidx.lifecycle.ViewModel

/**
 * The view model behind a screen drawn with Compose: it holds the screen's state across view
 * rebuilds and starts its loads in `viewModelScope`, so they end with the screen for good, not
 * with a rotation. [M] is the concrete model, which the screen's composables take.
 */
abstract class BaseComposeFragmentModel<M : BaseComposeFragmentModel<M>> : ViewModel()
{
    /** This model as its concrete type, for the composables that take it. */
    @Suppress("UNCHECKED_CAST")
    val model: M
        get() = this as M
}
