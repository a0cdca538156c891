package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.MembershipStatus
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.data.models.User

/**
 * The member's session as the app's flows see it: who is signed in and in which network (read
 * from [CurrentSession]), the network being joined during onboarding, and the network the member
 * was in before, to sign in to it again.
 */
object AppSession
{
    /** The signed-in member; an empty user before sign-in. */
    @JvmStatic
    fun getCurrentUser(): User = CurrentSession.user

    /** The network the member is in; an empty network before sign-in. */
    @JvmStatic
    fun getCurrentNetwork(): Network = CurrentSession.network

    /**
     * A network being joined while the member is still in the current one; onboarding screens
     * show and sign in to it. Null when none is being joined.
     */
    @JvmStatic
    var intermediateNetwork: Network?
        get() = CurrentSession.intermediateNetwork
        set(value)
        {
            CurrentSession.intermediateNetwork = value
        }

    /**
     * The network the member was in before the session ended (signing out), so that signing in
     * again can offer it; null when there was none.
     */
    @JvmStatic
    @Volatile
    var previousNetwork: Network? = null
        internal set

    // Onboarding and membership.

    /** The member's standing in the network being joined (else the current one). */
    @JvmStatic
    val membershipStatus = MembershipStatus()

    /** Makes network [networkId] the one being joined, once the server has described it. */
    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler?, networkId: Long, onComplete: MNConsumer<in AppSessionResult>)
    {
        NetworkPresenter.getNetwork(handler, networkId, MNConsumer { data ->
            intermediateNetwork = data.toNetwork()
            onComplete.accept(AppSessionResult(true, null))
        }, MNConsumer { onComplete.accept(AppSessionResult(false, it)) })
    }

    /** Restores the member's lapsed membership of the network being joined from their paid purchase. */
    @JvmStatic
    fun restoreUserMembership(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        NetworkPresenter.restoreMembership(handler, Network.intermediate(true).id, MNConsumer { onSuccess.run() }, onError)
    }
}

/** How a change of the session went: [originalError] tells why it failed. */
class AppSessionResult(val isSuccess: Boolean, val originalError: CommandError?)
