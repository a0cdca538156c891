package com.syrino.android.data.models

import com.syrino.android.app.models.branding.Branding
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space

/**
 * Who is signed in and where: the member, the network and the space they are in, behind
 * `User.current()`, `Network.current()`, `Space.current()` and `Branding.current()`.
 *
 * Sign-in and app start call [start]; entering a space sets [space]; sign-out calls [clear].
 * Until then every value is an empty one, so screens can be shown before sign-in.
 */
object CurrentSession {

    @Volatile
    var user: User = User()

    @Volatile
    var network: Network = Network()
        set(value) {
            field = value
            OwnableSpace.register(value)
        }

    /** The space the member is browsing; null means the network itself. */
    @Volatile
    var space: Space? = null

    @Volatile
    var branding: Branding = Branding()

    /** A network being joined during onboarding while the member is still in [network]. */
    @Volatile
    var intermediateNetwork: Network? = null

    /** Starts a session for [user] in [network], at the network's own page. */
    @JvmStatic
    @JvmOverloads
    fun start(user: User, network: Network, branding: Branding = Branding(network.id, network.name, theme = network.theme)) {
        this.user = user
        this.network = network
        this.branding = branding
        space = null
        intermediateNetwork = null
    }

    /** Ends the session (sign-out): back to the empty values. */
    @JvmStatic
    fun clear() {
        start(User(), Network(), Branding())
    }
}
