package com.syrino.android.features.content.shared.data

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * A quick post, or a question ([isQuestion]). A new one left unsent can be kept on the device
 * ([saveToSharedPrefs]) and is offered again the next time one of its kind is started.
 */
class DraftQuickPost private constructor(card: QuickPostCard?, val isQuestion: Boolean) : DraftPost<QuickPostCard>(card)
{
    override var postType: String = card?.postType ?: if (isQuestion) "poll" else "tip"

    /** Quick posts of this version have no background image. */
    val hasBackgroundImage: Boolean
        get() = false

    fun saveToSharedPrefs() = SharedPrefUtil.putString(prefKey(isQuestion), description)

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(isQuestion: Boolean = false): DraftQuickPost = DraftQuickPost(null, isQuestion)

        @JvmStatic
        fun edit(card: QuickPostCard): DraftQuickPost = DraftQuickPost(card, card.postType == "poll")

        /** The unsent draft of this kind kept on the device, if any. */
        @JvmStatic
        fun recoverFromSharedPrefs(isQuestion: Boolean): DraftQuickPost? =
            SharedPrefUtil.getString(prefKey(isQuestion))?.takeIf { it.isNotBlank() }?.let { create(isQuestion).apply { description = it } }

        @JvmStatic
        fun deleteDraftQuickPost(isQuestion: Boolean) = SharedPrefUtil.putString(prefKey(isQuestion), null)

        // Kept per member and network: another member signing in on the device, or the member in
        // another network, does not get this draft.
        private fun prefKey(isQuestion: Boolean) =
            (if (isQuestion) "pref_draft_question" else "pref_draft_quick_post") + "_${User.current().id}_${Network.current().id}"
    }
}
