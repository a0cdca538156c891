package com.syrino.android.ui.utils

import android.view.View
import androidx.annotation.DimenRes
import com.syrino.android.extensions.alterAllPaddingRes
import com.syrino.android.extensions.alterPaddingRes
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes

/**
 * Shortcuts for the legacy view code: showing and hiding several views at once, and changing some
 * of a view's margins or paddings while leaving the rest as the layout set them.
 *
 * The four-sided helpers take their sides in the order left, right, top, bottom (the horizontal
 * pair first), unlike the platform's left, top, right, bottom; a null side is left alone. Null
 * views are skipped, so callers can pass views of layouts that lack them.
 */
object ViewHelper
{
    /** Shows [views] when [show] is true, else takes them out of the layout (gone). */
    @JvmStatic
    fun toggleViews(show: Boolean, vararg views: View?)
    {
        val visibility = if (show) View.VISIBLE else View.GONE
        views.forEach { it?.visibility = visibility }
    }

    /** Makes [views] visible. */
    @JvmStatic
    fun showViews(vararg views: View?) = toggleViews(true, *views)

    /** Takes [views] out of the layout (gone); they stay in the view tree. */
    @JvmStatic
    fun removeViews(vararg views: View?) = toggleViews(false, *views)

    /** Sets some of [view]'s margins, in pixels. */
    @JvmStatic
    fun alterMargins(view: View?, left: Int?, right: Int?, top: Int?, bottom: Int?)
    {
        view?.setMargins(left = left, top = top, right = right, bottom = bottom)
    }

    /** Sets some of [view]'s margins, from dimension resources. */
    @JvmStatic
    fun alterMarginsRes(view: View?, @DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?)
    {
        view?.setMarginsRes(left = left, top = top, right = right, bottom = bottom)
    }

    /** Sets some of [view]'s paddings, from dimension resources. */
    @JvmStatic
    fun alterPaddingRes(view: View?, @DimenRes left: Int?, @DimenRes right: Int?, @DimenRes top: Int?, @DimenRes bottom: Int?)
    {
        view?.alterPaddingRes(left = left, top = top, right = right, bottom = bottom)
    }

    /** Sets all four of [view]'s paddings to one dimension resource. */
    @JvmStatic
    fun alterPaddingAllRes(view: View?, @DimenRes padding: Int)
    {
        view?.alterAllPaddingRes(padding)
    }
}
