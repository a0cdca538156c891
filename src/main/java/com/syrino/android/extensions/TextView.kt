package com.syrino.android.extensions

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Turns uniform text autosizing on or off. On, the text shrinks to fit the view's bounds; off,
 * it keeps its set size.
 */
fun TextView.enableAutosizing(enabled: Boolean)
{
    TextViewCompat.setAutoSizeTextTypeWithDefaults(
        this,
        if (enabled) TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
    )
}
