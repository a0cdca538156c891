/*
 * A serializable action that runs one of six behaviours chosen by id. It carries two untyped
 * slots, objA and objB, plus a flag whose meaning changes with id. Each branch casts the slots to
 * the types it expects, so the creator must fill them to match. The secondary constructors fix the
 * argument order for common callers.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.screens.NavigateToFeedSpaceCoroutine
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.xodee.client.audio.audioclient.AudioClientException
import com.xodee.client.video.VideoClientException
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.io.Serializable
import java.net.MalformedURLException

/**
 * The primary constructor takes objB first and objA second, the reverse of the first secondary
 * constructor.
 */
class DispatchAction(
    val objB: Any?,
    val objA: Any?,
    val bool: Boolean,
    val id: Int,
) : MNAction, Serializable {
    /**
     * This constructor reorders its arguments into (objB, objA, bool, id) and requires objA to be
     * Serializable.
     */
    constructor(id: Int, objA: Serializable?, objB: Any?, bool: Boolean) : this(objB, objA, bool, id)
    /**
     * This constructor fixes id 1, putting the coursework model in objB, the follow-up action in
     * objA and hasPoints in bool.
     */
    constructor(model: CourseworkCompositeModel?, hasPoints: Boolean, action: MNAction?) : this(model, action, hasPoints, 1)

    @Throws(
        PackageManager.NameNotFoundException::class,
        AudioClientException::class,
        VideoClientException::class,
        MalformedURLException::class,
    )
    override fun runThrows() {
        when (id) {
            0 -> { // Hand a new pair conversation detail screen to the consumer
                @Suppress("UNCHECKED_CAST")
                val consumer = objB as MNConsumer<Fragment>
                val conversation = objA as Conversation
                val newFragment: Fragment = PairConversationDetailFragment()
                // A fresh fragment normally has no arguments, so a new Bundle is used when
                // arguments is null.
                val arguments = newFragment.arguments ?: Bundle()
                // bool becomes "inputFocused". Each value is cast to Serializable before being
                // stored, so a non-serializable value would throw ClassCastException.
                val map = linkedMapOf("conversation" to conversation, "inputFocused" to bool)
                for ((key, value) in map) {
                    arguments.putSerializable(key, value as Serializable?)
                }
                newFragment.arguments = arguments
                consumer.accept(newFragment)
            }
            1 -> { // Coursework item visited
                val item = objB as CourseworkCompositeModel
                val action = objA as MNAction
                val hasCompleteCriteria = item.coursework.hasCompletionCriteria("visited")
                // The item is marked visited only when the coursework has a "visited" criterion
                // and the flag is true. pendingRequest is cleared and the follow-up action runs in
                // every case.
                if (hasCompleteCriteria && bool) {
                    item.hasVisited = true
                }
                item.pendingRequest = null
                action.run()
            }
            2 -> { // Leave the post screen
                val fragment = objB as PostFragment
                val space = objA as Tag
                val shouldClose = bool
                LoadingDialog.close()
                // The flag true always goes back. Otherwise a busy post dismisses the full-screen
                // dialog and navigates to the space's feed, and an idle post goes back.
                if (shouldClose) {
                    FragmentNavigator.handleBackPressed()
                } else if (fragment.isBusyRef.value as Boolean) {
                    FullScreenContainerDialog.forceDismissIfShowing(true)
                    fragment.lifecycleScope.launch(block = NavigateToFeedSpaceCoroutine(fragment, space, null))
                } else {
                    FragmentNavigator.handleBackPressed()
                }
            }
            3 -> { // Apply new meeting data to the broadcast
                val broadcastFragment = objB as LiveBroadcastFragment
                val data = objA as ChimeMeetingData
                // A broadcast that is live, or one the flag marks as live, is ended and flagged as
                // updated before reconnecting with the new meeting data.
                val isBroadcasting = bool || broadcastFragment.liveViewModel().liveSpace.isTransmitting
                if (isBroadcasting) {
                    broadcastFragment.endTransmission()
                    broadcastFragment.wasSessionUpdated = true
                }
                broadcastFragment.connectToMeeting(data)
            }
            4 -> { // Toggle space notifications
                val adapter = objA as SpaceManagementFragment
                val dialog = objB as SwitchModel
                dialog.markIdle()
                val space = adapter.currentSpace()
                // bool is the switch's new state: true re-enables notifications and removes the
                // space from the user's disabled list, and false adds it.
                space.setReceiveNotifications(bool)
                if (bool) {
                    User.current().removeNotificationDisabledSpace(adapter.currentSpace().id)
                } else {
                    User.current().addNotificationDisabledSpace(adapter.currentSpace().id)
                }
            }
            else -> {
                // Covers every id other than 0 to 4. The flag true treats the card as an
                // EventCard, so the cast throws for a card of any other type.
                val context = objB as Context
                val card = objA as PostCard
                if (bool) { // Dispatch share card action
                    AppUtil.launchShareEventInstanceCard(context, card as EventCard?)
                } else {
                    AppUtil.launchShareCard(context, card)
                }
            }
        }
    }
}
