package com.syrino.android.models.utils

/**
 * A map from string keys to values that also keeps the order in which keys were first added, so
 * each entry can be reached by its key or by its position (such as a tab by its slug or by the
 * pager page it sits on). Setting an existing key replaces its value in place.
 */
class IndexedMap<T>
{
    private val entries = LinkedHashMap<String, T>()

    // The keys in insertion order, kept beside the map for reads by position.
    private val keys = ArrayList<String>()

    val size: Int get() = keys.size

    fun contains(key: String): Boolean = entries.containsKey(key)

    /** The position of [key], or -1 when it is not in the map. */
    fun indexAtKey(key: String): Int = keys.indexOf(key)

    fun set(key: String, value: T)
    {
        if (!entries.containsKey(key)) keys.add(key)
        entries[key] = value
    }

    operator fun get(key: String): T? = entries[key]

    /** The value at [index], or null when the index is out of range. */
    operator fun get(index: Int): T? = keys.getOrNull(index)?.let { entries[it] }
}
