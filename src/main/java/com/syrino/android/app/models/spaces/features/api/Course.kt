package com.syrino.android.app.models.spaces.features.api

/**
 * A course a space offers: its [sections] in order, as its table of contents lists them.
 */
class Course<T>(
    id: Long = 0L,
    name: String = "",
    ownerId: Long = 0L,
    val sections: List<T> = emptyList(),
) : Feature(id, name, ownerId, "course") {

    companion object {
        /** No course: the fallback for a table of contents opened without one. */
        @JvmField
        val EMPTY: Course<Any> = Course()
    }
}
