package app.listeners2

import android.view.View
import com.syrino.android.app.callbacks.MNAction

/**
 * Runs [action] on click. Only kind 0 tolerates a missing action.
 */
class ActionClickListener(
    val kind: Int,
    val action: MNAction?,
) : View.OnClickListener {

    /**
     * Kinds other than 0 throw a NullPointerException when action is null; kind 0 silently does
     * nothing.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> action?.run()
            1 -> action!!.run()
            2 -> action!!.run()
            3 -> action!!.run()
            else -> action!!.run()
        }
    }
}
