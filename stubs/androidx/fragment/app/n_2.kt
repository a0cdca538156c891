package androidx.fragment.app

import com.syrino.android.app.callbacks.MNAction

/**
 * Stand-in for an optimizer-made helper that no served fragment version has: the body of a
 * callback lambda, which takes a value that must be there (named [valueName]) and runs the
 * captured action (named [actionName]).
 */
object n_2
{
    @JvmStatic
    fun B(action: MNAction, actionName: String, value: Any?, valueName: String)
    {
        requireNotNull(value) { valueName }
        action.run()
    }
}
