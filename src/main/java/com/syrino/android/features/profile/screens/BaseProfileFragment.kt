package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A profile page made of view components: its sections go into one main container in the body,
 * which the page clears and fills again whenever its person loads, with a spinner in their place
 * meanwhile. [T] is the concrete page.
 */
abstract class BaseProfileFragment<T : BaseProfileFragment<T>> : FullComponentFragment()
{
    private val mainContainer = ContainerComponent(ContainerModel())
    private val spinnerPlaceholder = PlaceholderComponent(PlaceholderModel(MNColor.white))

    override fun onSetupComponents()
    {
        addBodyComponent(mainContainer)
    }

    fun addMainContainerComponent(component: BaseComponent<*, *>) = mainContainer.addChild(component)

    fun clearMainContainer() = mainContainer.clearChildren()

    fun addSpinnerPlaceholder() = addMainContainerComponent(spinnerPlaceholder)

    fun removeSpinnerPlaceholder() = mainContainer.removeChild(spinnerPlaceholder)
}
