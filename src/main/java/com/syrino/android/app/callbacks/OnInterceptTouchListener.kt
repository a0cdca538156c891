package com.syrino.android.app.callbacks

import android.view.MotionEvent

/**
 * Sees touch events before a container's children do; true keeps them.
 */
interface OnInterceptTouchListener
{
    fun onInterceptTouchEvent(event: MotionEvent): Boolean
}
