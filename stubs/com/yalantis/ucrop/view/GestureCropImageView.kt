package com.yalantis.ucrop.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stand-in for uCrop's GestureCropImageView (com.github.yalantis:ucrop, not served): an image view
 * whose image matrix moves and zooms, with the members ImageGestureListener calls. The zoom is
 * applied at once; the duration is not animated.
 */
open class GestureCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
{
    private val transform = Matrix()

    /** The scale a double tap zooms to (here twice the current one). */
    val doubleTapTargetScale: Float
        get() = currentScale * 2f

    val currentScale: Float
        get() = FloatArray(9).also { transform.getValues(it) }[Matrix.MSCALE_X]

    fun postTranslate(deltaX: Float, deltaY: Float)
    {
        transform.postTranslate(deltaX, deltaY)
        apply()
    }

    fun zoomImageToPosition(scale: Float, centerX: Float, centerY: Float, durationMs: Long)
    {
        val factor = scale / currentScale
        transform.postScale(factor, factor, centerX, centerY)
        apply()
    }

    private fun apply()
    {
        scaleType = ScaleType.MATRIX
        imageMatrix = transform
    }
}
