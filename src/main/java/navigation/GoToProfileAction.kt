package navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

/** Opens the signed-in member's own profile; [source] tells the prompt card it came from. */
class GoToProfileAction(val source: Int) : MNAction, Serializable
{
    override fun runThrows() = ProfileFragment.createForCurrentUser().show()
}
