package com.syrino.android.ui.overlays

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A view component floating in a window of its own above the screens (a live broadcast's mini
 * player, say), placed at [gravity] on the screen and left there while the member moves between
 * screens underneath.
 */
class ComponentOverlay @JvmOverloads constructor(
    val component: BaseComponent<*, *>,
    val gravity: Int = Gravity.BOTTOM or Gravity.END,
) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
{
    private val dismissActions = ArrayList<() -> Unit>()

    init
    {
        // One platform listener fans out to everyone that must know the overlay went away.
        setOnDismissListener { dismissActions.toList().forEach { it() } }
    }

    /** Runs [action] once the overlay has been taken off the screen. */
    fun addOnDismissAction(action: () -> Unit)
    {
        dismissActions.add(action)
    }

    /**
     * Shows the overlay in the window of [anchor] (any view of it) at [gravity]; the component's
     * view is made the first time.
     */
    fun showIn(anchor: View)
    {
        if (isShowing) return
        if (contentView == null)
        {
            val host = FrameLayout(anchor.context)
            host.addView(component.createView(LayoutInflater.from(anchor.context), host))
            contentView = host
        }
        showAtLocation(anchor, gravity, 0, 0)
    }
}
