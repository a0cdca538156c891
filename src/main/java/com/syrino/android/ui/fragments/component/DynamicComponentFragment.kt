package com.syrino.android.ui.fragments.component

import android.content.Intent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A component screen whose body depends on data that the member's actions on it change (a list
 * of settings, a checklist): the subclass builds the body in [onBuildBody], and whenever an
 * action started from the screen completes ([onActionComplete]) the body is built again from the
 * data as it is then. Header and footer, set up once in [onSetupComponents], stay.
 */
abstract class DynamicComponentFragment : FullComponentFragment()
{
    private val bodyComponents = mutableListOf<BaseComponent<*, *>>()

    // An action that completed while the view was away rebuilds the body on the next view update.
    private var isRebuildPending = false

    /** Returns the body's components for the data as it is now. */
    abstract fun onBuildBody(): List<BaseComponent<*, *>>

    override fun onSetupComponents()
    {
        rebuildBody()
    }

    /** Replaces the body with a new one from [onBuildBody]. */
    fun rebuildBody()
    {
        isRebuildPending = false
        bodyComponents.forEach { removeBodyComponent(it) }
        bodyComponents.clear()
        bodyComponents.addAll(onBuildBody())
        bodyComponents.forEach { addBodyComponent(it) }
    }

    override fun onUpdateFragmentView(intent: Intent)
    {
        if (isRebuildPending && isViewAvailable())
            rebuildBody()
        super.onUpdateFragmentView(intent)
    }

    companion object
    {
        /** An action started from [fragment] completed: its body is built again. */
        @JvmStatic
        fun onActionComplete(fragment: DynamicComponentFragment)
        {
            fragment.isRebuildPending = true
            fragment.updateViewIfReady()
        }
    }
}
