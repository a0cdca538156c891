package app.feed.postmenu

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/** [step] 6: a member was taken off the blocked list; [action] goes on from there. */
class PostMenuCallback(val step: Int, val action: MNAction) : MNAction, Serializable
{
    override fun runThrows()
    {
        MNCallback.safeInvoke(action)
    }
}
