package com.syrino.android.features.content.shared.data

import java.util.UUID

/**
 * The drafts being written (a comment, a post, a chat message), each under a key that the screen
 * editing it and its composer share, so both see the same draft.
 */
object DraftRepository
{
    private val drafts = HashMap<String, Any>()

    @JvmStatic
    operator fun get(key: String): Any? = drafts[key]

    @JvmStatic
    operator fun set(key: String, draft: Any) = drafts.set(key, draft)

    @JvmStatic
    fun remove(key: String): Any? = drafts.remove(key)

    /** A key no draft has yet. */
    @JvmStatic
    fun generateKey(): String = UUID.randomUUID().toString()
}
