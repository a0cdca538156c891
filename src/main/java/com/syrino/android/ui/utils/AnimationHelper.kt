package com.syrino.android.ui.utils

import android.view.View

/**
 * Fades for the legacy view code. A fade-in makes the view visible first; a fade-out hides it
 * (invisible, keeping its space, as the float labels it serves need) once it has faded. A newer
 * fade on the same view cancels the one running.
 */
object AnimationHelper
{
    /** How long a fade takes unless the caller says otherwise. */
    private const val DEFAULT_DURATION_MS = 200L

    /** Fades [view] in from fully transparent. */
    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, duration: Long = DEFAULT_DURATION_MS)
    {
        // Cancelling runs a running fade-out's end action (hide) first; the lines after it win.
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }

    /** Fades [view] out, then hides it. */
    @JvmStatic
    fun fadeOut(view: View) = fadeOut(DEFAULT_DURATION_MS, view)

    /** Fades [view] out over [duration] milliseconds, then hides it. */
    @JvmStatic
    fun fadeOut(duration: Long, view: View)
    {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.INVISIBLE
            // Back to opaque while hidden, so code that just makes it visible again shows it.
            view.alpha = 1f
        }.start()
    }
}
