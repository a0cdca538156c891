/*
 * Ties comment event handling to a lifecycle: while the owner is at least STARTED, events from the
 * fragment's event bus are collected into a CommentEventHandler built for this component, the
 * fragment and the adapter. repeatOnLifecycle cancels the collection when the owner drops below
 * STARTED and starts it again on each return to STARTED.
 */
package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.detail.comments.components.CommentComponent
import events.CommentEventHandler
import kotlinx.coroutines.launch

fun CommentComponent.lifecycleCollector(lifecycleOwner: LifecycleOwner, commentAdapter: CommentAdapter, fragment: PostDetailFragment) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.eventBus.subscribe().collect(CommentEventHandler(this@lifecycleCollector, fragment, 1, commentAdapter))
        }
    }
}
