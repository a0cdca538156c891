package com.syrino.android.features.content.shared.data

/** The unsent drafts of this session, each under the key of what it is written for. */
object DraftRepository
{
    private val drafts = HashMap<String, BaseDraft>()

    @JvmStatic
    fun get(key: String): DraftChat? = drafts[key] as? DraftChat

    @JvmStatic
    fun set(key: String, draft: BaseDraft)
    {
        drafts[key] = draft
    }

    @JvmStatic
    fun remove(key: String)
    {
        drafts.remove(key)
    }
}
