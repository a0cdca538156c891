package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.FeedData
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.data.models.Event

/** An event posted in a feed. */
class EventCard(data: FeedData) : PostCard(data)
{
    val event: Event
        get() = Event(data.event ?: com.syrino.android.data.json.EventData())

    fun isRecurring(): Boolean = event.data.instances.size > 1

    /** The date of the event this card shows (its first instance). */
    val instanceIndex: Int
        get() = event.currentInstance.index

    val spaceTag: Tag
        get() = owningSpaceTag

    /** Answers the invitation for the date shown. */
    fun rsvp(handler: Any?, status: RsvpResponse, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.rsvpEvent(handler, event.id, instanceIndex, status, onSuccess, onError)

    /** Fetches the member's pass to the event, the link that lets them in. */
    fun fetchEventPass(handler: Any?, onSuccess: MNConsumer<in EventPassData>, onError: MNConsumer<in CommandError>) =
        NetworkPresenter.getEventPass(handler, event.id, onSuccess, onError)

    /**
     * Deletes the event. The API of this version deletes an event post as a whole, so
     * [singleInstance] cannot narrow it to one date. The event's own screen, if open, closes.
     */
    fun delete(handler: Any?, singleInstance: Boolean, onSuccess: MNAction, onError: MNConsumer<in CommandError>) =
        delete(handler, MNAction {
            onSuccess.run()
            // Once what [onSuccess] closed (a popup over the screen) has gone.
            AppUtil.runAfterDelay(0) {
                (FullScreenContainerDialog.getInstance()?.childFragmentManager?.fragments.orEmpty() + MBApplication.mainActivity.supportFragmentManager.fragments)
                    .filter { (it as? PostDetailFragment)?.postCard?.postId == postId }.forEach(FragmentNavigator::removeFragment)
            }
        }, onError)
}

/** An article posted in a feed. */
class ArticleCard(data: FeedData) : PostCard(data)
