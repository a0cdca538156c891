package com.syrino.android.app.managers

import com.syrino.android.app.models.spaces.api.Network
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
}
