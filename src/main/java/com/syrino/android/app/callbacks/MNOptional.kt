package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A value that may be absent, passed through consumers that cannot take null.
 */
class MNOptional<T>(val value: T?) : Serializable
{
    val isPresent: Boolean get() = value != null
}
