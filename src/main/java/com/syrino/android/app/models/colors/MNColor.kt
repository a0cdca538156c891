package com.syrino.android.app.models.colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.io.Serializable

/**
 * A colour resource that resolves against a context (and so its theme) when it is drawn.
 */
class MNColor(@ColorRes val res: Int) : Serializable
{
    fun get(context: Context): Int = ContextCompat.getColor(context, res)
}
