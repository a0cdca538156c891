package com.syrino.android.ui.components.todo.base

import com.syrino.android.app.callbacks.MNAction

/**
 * An action that deliberately does nothing, for APIs that insist on a callback (a toast's tap, a
 * leave request's completion) where the caller has nothing to do. [siteId] tells the call sites
 * apart in logs and debuggers; it has no effect on running.
 */
class NoOpAction(val siteId: Int) : MNAction
{
    override fun runThrows()
    {
        // Nothing to do by design: the caller only needed a non-null callback.
    }

    override fun toString(): String = "NoOpAction($siteId)"
}
