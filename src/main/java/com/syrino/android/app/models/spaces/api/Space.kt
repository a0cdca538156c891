package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.data.models.CurrentSession
import com.syrino.android.ui.components.todo.base.ThemeContext
import java.io.Serializable

/**
 * A place members gather in: the network itself, a flex space inside it, a segment, a live room.
 * Every space has its own look, so a space is also the [ThemeContext] its screens are drawn in
 * (it lends its [theme]'s colours).
 *
 * [siloName] is how copy names the space ("Invite members to …"); it falls back to [name] for a
 * space that has no name of its own for that.
 *
 * Reloading ([refresh]) updates the name, avatar and silo name in place, so every holder of the
 * space sees them. The theme stays as loaded: the API gives no colours the app can show.
 */
open class Space(
    val id: Long = 0L,
    name: String = "",
    lightAvatarUrl: String = "",
    siloName: String = "",
    val theme: SpaceTheme = SpaceTheme.DEFAULT,
) : ThemeContext by theme, Serializable {

    var name: String = name
        private set

    var lightAvatarUrl: String = lightAvatarUrl
        private set

    var siloName: String = siloName.ifBlank { name }
        private set

    /** A space loaded from the API has an id; a placeholder (no argument, unknown id) has none. */
    fun isValid(): Boolean = id != 0L

    /**
     * Reloads the space from the API and waits for it, answering what [onSuccess] (given this
     * space, updated) or [onFailure] makes of the outcome.
     */
    suspend fun <R> refresh(handler: Any?, onSuccess: (Space) -> R, onFailure: (CommandError) -> R): R =
        NetworkPresenter.getSpace(handler, id).fold(
            onSuccess = { data ->
                update(data)
                onSuccess(this)
            },
            onFailure = { onFailure(it as? CommandError ?: CommandError(it.message, cause = it)) },
        )

    /** Takes the space's description as the server answered it. */
    fun update(data: SpaceData) {
        name = data.name
        lightAvatarUrl = data.lightAvatarUrl
        siloName = data.siloName.ifBlank { data.name }
    }

    override fun equals(other: Any?): Boolean =
        other is Space && other.javaClass == javaClass && other.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "${javaClass.simpleName}(id=$id, name=$name)"

    /**
     * The space the member is in right now. The companion itself is a provider of it, so a
     * model that outlives a screen (a search model) can be given `Space` and ask it each time
     * rather than keep a space that may have changed.
     */
    companion object : () -> Space {

        /** The space the member is browsing; the current network until a space is entered. */
        @JvmStatic
        fun current(): Space = CurrentSession.space ?: CurrentSession.network

        override fun invoke(): Space = current()
    }
}
