/*
 * Holds feature key strings as constants inside an annotation that is kept only in source, not in
 * compiled classes.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class UserEnabledFeatureType {
    companion object {
        const val INVALID = ""
        const val PRIVATE_CHAT = "private_chat"
        const val SHOW_MUTED_CONVERSATIONS = "show_muted_conversations"
        const val SHOW_ONLY_PRIVATE_CONVERSATIONS = "show_only_private_conversations"
    }
}
