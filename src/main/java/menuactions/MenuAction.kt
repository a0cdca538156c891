package menuactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator

/** Runs after a menu choice was done on the server; kind 14 (a person followed or blocked from a comment's menu) redraws the screen. */
class MenuAction(private val kind: Int) : MNAction
{
    override fun runThrows()
    {
        FragmentNavigator.currentFragment?.updateViewIfReady()
    }
}
