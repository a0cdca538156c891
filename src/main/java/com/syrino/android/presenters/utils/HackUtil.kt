package com.syrino.android.presenters.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Small helpers that make up for what the platform and Java lack.
 */
object HackUtil
{
    @JvmStatic
    fun isNullOrEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    /** The last element, or null for a null or empty list. */
    @JvmStatic
    fun <T> last(list: List<T>?): T? = list?.lastOrNull()

    /**
     * Adds [value] to the arguments of [fragment] under [key], creating the arguments when there
     * are none. Arguments outlive the fragment instance (they are restored with it), unlike
     * constructor parameters. A null value removes the key.
     */
    @JvmStatic
    fun attachFragmentArg(fragment: Fragment, key: String, value: Any?)
    {
        val arguments = fragment.arguments ?: Bundle().also { fragment.arguments = it }
        when (value)
        {
            null -> arguments.remove(key)
            is Boolean -> arguments.putBoolean(key, value)
            is Int -> arguments.putInt(key, value)
            is Long -> arguments.putLong(key, value)
            is Float -> arguments.putFloat(key, value)
            is Double -> arguments.putDouble(key, value)
            is String -> arguments.putString(key, value)
            is CharSequence -> arguments.putCharSequence(key, value)
            is Bundle -> arguments.putBundle(key, value)
            is Parcelable -> arguments.putParcelable(key, value)
            is Serializable -> arguments.putSerializable(key, value)
            else -> throw IllegalArgumentException(
                "Fragment argument '$key' of type ${value.javaClass.name} is neither Parcelable nor Serializable"
            )
        }
    }
}
