package androidx.media3.exoplayer.video

import android.app.AlertDialog
import com.syrino.android.ui.overlays.ComponentOverlay

/**
 * Stand-in for an optimizer-made lambda body filed under a name that no served media3 version has:
 * posted once the invisible host [dialog] shows, it puts the [overlay] in the dialog's window.
 * [id] and [kind] are carried as the call site passes them.
 */
class s_2(private val dialog: AlertDialog, private val overlay: ComponentOverlay, private val id: Long, private val kind: Int) : Runnable
{
    override fun run()
    {
        dialog.window?.decorView?.let(overlay::showIn)
    }
}
