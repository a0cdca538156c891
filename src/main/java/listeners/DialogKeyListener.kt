package listeners

import android.content.DialogInterface
import android.view.KeyEvent
import com.syrino.android.contexts.MBApplication

/**
 * Key listener of an invisible dialog that only hosts an overlay: back goes to the activity beneath
 * rather than closing the host.
 */
class DialogKeyListener : DialogInterface.OnKeyListener
{
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean
    {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        if (event.action == KeyEvent.ACTION_UP) MBApplication.mainActivity.onBackPressedDispatcher.onBackPressed()
        return true
    }
}
