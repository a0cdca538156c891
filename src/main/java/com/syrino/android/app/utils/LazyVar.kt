package com.syrino.android.app.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate like `lazy` that can also be set: the [initializer] runs on the first read
 * when nothing was set before, and a value set at any time replaces it. Use it for a default
 * that is costly or not yet available when the owner is built (such as a stored preference).
 */
class LazyVar<T>(private var initializer: (() -> T)?) : ReadWriteProperty<Any?, T>
{
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T
    {
        initializer?.let {
            value = it()
            // Dropped once used, so whatever it captured can be collected.
            initializer = null
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T)
    {
        this.value = value
        initializer = null
    }
}
