package com.syrino.android.app.models.spaces.api

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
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

    // Promo card: how a member who is not in the space may join it, as last loaded.
    var details: SpaceData = SpaceData(id = id, name = name)
    val subtitle: String get() = details.subtitle
    val isPublic: Boolean get() = details.isPublic
    val isPaid: Boolean get() = details.isPaid
    val suggestedPlan: PlanData get() = details.suggestedPlan
    val isSuggestedPlanBundleTypeMultiple: Boolean get() = details.suggestedPlanBundleType == "multiple"
    var hasPendingInviteRequest: Boolean = false
    val isMember: Boolean get() = User.current().isFlexSpaceMember(id)

    /**
     * Reloads the space and shows its about sheet, then runs [onShown]; [onResult] gets the
     * sheet's return intent once it closes. [purchasable] says whether the sheet may sell a plan.
     */
    fun showSpaceAbout(onShown: MNAction, onError: MNConsumer<in CommandError>, onResult: MNConsumer<in Intent>, purchasable: Boolean) {
        refresh(null, id, { space ->
            FullScreenContainerDialog.showFragment(AboutFlexSpaceFragment.create(space))
            FullScreenContainerDialog.getInstance()?.addOnDismissListener { onResult.accept(it ?: Intent()) }
            onShown.run()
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

        /** The space [data] describes, updating the loaded instance or keeping a new one. */
        @JvmStatic
        fun loaded(data: SpaceData): FlexSpace {
            val known = OwnableSpace.get(data.id) as? FlexSpace
            if (known != null) {
                known.update(data)
                return known.also { it.takeDetails(data) }
            }
            return FlexSpace(data.id, data.name, data.lightAvatarUrl, data.siloName).also { OwnableSpace.register(it); it.takeDetails(data) }
        }
    }

    private fun takeDetails(data: SpaceData) {
        details = data
        features = data.features
        hasPendingInviteRequest = data.hasPendingInviteRequest
    }
}
