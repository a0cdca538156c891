package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.User

/**
 * A space members create inside a network (a group, a course, a chat room), with its own
 * features and members.
 */
open class FlexSpace(
    id: Long = 0L,
    name: String = "",
    lightAvatarUrl: String = "",
    siloName: String = "",
    theme: SpaceTheme = SpaceTheme.DEFAULT,
    features: List<Feature> = emptyList(),
    receiveNotifications: Boolean = true,
) : OwnableSpace(id, name, lightAvatarUrl, siloName, theme, features, receiveNotifications) {

    /**
     * Leaves the space through the API; once the server confirms, the member's own record (and
     * so the list of spaces they are in) is the one it answered, and [onSuccess] runs.
     */
    fun leave(handler: Any?, onSuccess: MNAction, onError: MNConsumer<in CommandError>) {
        NetworkPresenter.leaveFlexSpace(handler, id, { data ->
            val user = User.current()
            if (user.id == data.id) user.update(data)
            onSuccess.run()
        }, onError)
    }

    companion object {
        /** No space: the fallback for a screen opened without one. */
        @JvmField
        val EMPTY = FlexSpace()

        /**
         * The loaded flex space with [id]. For one not loaded yet, a placeholder that carries the
         * id, so callers can still ask about membership or refresh it.
         */
        @JvmStatic
        fun get(id: Long): FlexSpace = OwnableSpace.get(id) as? FlexSpace ?: FlexSpace(id = id)

        /**
         * Reloads the flex space [id] from the API. The loaded instance is updated in place; one
         * not loaded before is made from the answer and kept, so [get] finds it from then on.
         */
        @JvmStatic
        fun refresh(handler: Any?, id: Long, onSuccess: MNConsumer<in FlexSpace>, onError: MNConsumer<in CommandError>) {
            NetworkPresenter.getSpace(handler, id, { data ->
                onSuccess.accept(loaded(data))
            }, onError)
        }

        private fun loaded(data: SpaceData): FlexSpace {
            val known = OwnableSpace.get(data.id) as? FlexSpace
            if (known != null) {
                known.update(data)
                return known
            }
            return FlexSpace(data.id, data.name, data.lightAvatarUrl, data.siloName).also { OwnableSpace.register(it) }
        }
    }
}
