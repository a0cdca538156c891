package com.syrino.android.ui.overlays

import android.app.Dialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Ties a [ComponentOverlay] and the invisible [dialog] that hosts it to the lifecycle it observes
 * (the activity's): both go when the activity is destroyed, so neither leaks its window; and the
 * host dialog goes as soon as the overlay itself is closed.
 */
class ComponentOverlayDialogObserver(
    private val dialog: Dialog,
    private val overlay: ComponentOverlay,
) : DefaultLifecycleObserver
{
    init
    {
        overlay.addOnDismissAction { if (dialog.isShowing) dialog.dismiss() }
    }

    override fun onDestroy(owner: LifecycleOwner)
    {
        owner.lifecycle.removeObserver(this)
        if (overlay.isShowing) overlay.dismiss()
        if (dialog.isShowing) dialog.dismiss()
    }
}
