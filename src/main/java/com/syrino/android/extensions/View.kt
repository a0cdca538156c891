package com.syrino.android.extensions

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen

/*
 * View helpers: visibility, layout params, margins and paddings (in pixels or from dimension
 * resources) and colours from MNColor.
 */

//region Visibility

/** Shows the view when [visible] is true, otherwise removes it from the layout (GONE). */
fun View.visible(visible: Boolean = true)
{
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Removes the view from the layout; it takes no space. */
fun View.gone()
{
    visibility = View.GONE
}

/** Hides the view but keeps its space in the layout. */
fun View.invisible()
{
    visibility = View.INVISIBLE
}

/** The inverse of [visible]: removes the view from the layout when [hidden] is true. */
fun View.hidden(hidden: Boolean)
{
    visible(!hidden)
}

/**
 * Shows or removes the view, and runs [action] on it only when it ends up visible, so a hidden
 * view is never bound.
 */
fun <T : View> T.toggleVisibilityWithAction(visible: Boolean, action: (T) -> Unit)
{
    visible(visible)
    if (visible)
    {
        action(this)
    }
}

//endregion

//region Dimensions

/** Pixel size of a dimension resource, read with this view's resources. */
fun View.resolveDimen(@DimenRes res: Int): Int = resources.getDimensionPixelSize(res)

/** Same as [resolveDimen]; kept for the callers that use this name. */
fun View.resolveDimension(@DimenRes res: Int): Int = resolveDimen(res)

/**
 * Sets the width of the view's layout params (pixels or MATCH_PARENT / WRAP_CONTENT). A view
 * that has no layout params yet is left alone: its parent gives it some when it is added.
 */
fun View.setLayoutParamsWidth(width: Int)
{
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/** Sets the height of the view's layout params; see [setLayoutParamsWidth]. */
fun View.setLayoutParamsHeight(height: Int)
{
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/**
 * Sets the gravity of the view inside its parent. Only FrameLayout and LinearLayout params carry
 * a gravity; for other parents the call does nothing.
 */
fun View.setLayoutParamsGravity(gravity: Int)
{
    when (val params = layoutParams)
    {
        is FrameLayout.LayoutParams -> params.gravity = gravity
        is LinearLayout.LayoutParams -> params.gravity = gravity
        else -> return
    }
    requestLayout()
}

/** Sets the width and/or height of the layout params from dimension resources; null leaves it. */
fun View.updateDimensionsRes(@DimenRes width: Int? = null, @DimenRes height: Int? = null)
{
    val params = layoutParams ?: return
    width?.let { params.width = resolveDimen(it) }
    height?.let { params.height = resolveDimen(it) }
    layoutParams = params
}

//endregion

//region Margins

/**
 * Sets the given margins in pixels; a null side keeps its margin. Only views whose layout
 * params carry margins are changed.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null)
{
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    layoutParams = params
}

/** [setMargins] with dimension resources; a null side keeps its margin. */
fun View.setMarginsRes(
    @DimenRes left: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes right: Int? = null,
    @DimenRes bottom: Int? = null
)
{
    setMargins(
        left?.let { resolveDimen(it) },
        top?.let { resolveDimen(it) },
        right?.let { resolveDimen(it) },
        bottom?.let { resolveDimen(it) }
    )
}

/** [setMargins] with [MNDimen]s; a null side keeps its margin and [MNDimen.ZERO] clears it. */
fun View.setMarginsRes(
    left: MNDimen? = null,
    top: MNDimen? = null,
    right: MNDimen? = null,
    bottom: MNDimen? = null
)
{
    setMargins(left?.get(context), top?.get(context), right?.get(context), bottom?.get(context))
}

/** Sets all four margins to [margin] pixels. */
fun View.setAllMargins(margin: Int)
{
    setMargins(margin, margin, margin, margin)
}

/** Sets all four margins to a dimension resource. */
fun View.setAllMarginsRes(@DimenRes res: Int)
{
    setAllMargins(resolveDimen(res))
}

//endregion

//region Padding

/** Sets the given paddings from dimension resources; a null side keeps its padding. */
fun View.alterPaddingRes(
    @DimenRes left: Int? = null,
    @DimenRes top: Int? = null,
    @DimenRes right: Int? = null,
    @DimenRes bottom: Int? = null
)
{
    setPadding(
        left?.let { resolveDimen(it) } ?: paddingLeft,
        top?.let { resolveDimen(it) } ?: paddingTop,
        right?.let { resolveDimen(it) } ?: paddingRight,
        bottom?.let { resolveDimen(it) } ?: paddingBottom
    )
}

/** Sets all four paddings to a dimension resource. */
fun View.alterAllPaddingRes(@DimenRes res: Int)
{
    val padding = resolveDimen(res)
    setPadding(padding, padding, padding, padding)
}

//endregion

//region Colours

/** Fills the background with [color], resolved against this view's context (and so its theme). */
fun View.setBackgroundColor(color: MNColor)
{
    setBackgroundColor(color.get(context))
}

//endregion
