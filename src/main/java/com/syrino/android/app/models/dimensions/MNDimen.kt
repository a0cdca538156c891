package com.syrino.android.app.models.dimensions

import android.content.Context
import androidx.annotation.DimenRes
import java.io.Serializable

/**
 * A dimension resource, resolved to pixels against a context; [ZERO] is no dimension at all.
 */
class MNDimen(@DimenRes val res: Int) : Serializable
{
    fun get(context: Context): Int = if (res == 0) 0 else context.resources.getDimensionPixelSize(res)

    companion object
    {
        @JvmField
        val ZERO = MNDimen(0)
    }
}
