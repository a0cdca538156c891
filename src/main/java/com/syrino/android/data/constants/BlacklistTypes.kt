package com.syrino.android.data.constants

/**
 * Source-only retention. The annotation marks String parameters that hold one of these reasons
 * for hiding content from the current member; the key is what the server records.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class BlacklistTypes {
    companion object {
        /** The member asked to see less of this post ("Not interested"). */
        const val NOT_INTERESTING = "not_interesting"
    }
}
