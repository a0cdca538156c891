package com.syrino.android.presenters.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.syrino.android.contexts.MBApplication
import kotlinx.coroutines.CoroutineScope

/**
 * The owner of work started on its behalf (requests, loads): screens and dialogs pass themselves
 * so that the work ends with them and its results do not reach a screen that is gone.
 */
interface SubscriptionHandler
{
    /**
     * The scope that bounds that work: a lifecycle owner's own scope, cancelled when it is
     * destroyed; otherwise the app's scope.
     */
    val subscriptionScope: CoroutineScope
        get() = (this as? LifecycleOwner)?.lifecycleScope ?: MBApplication.scope
}
