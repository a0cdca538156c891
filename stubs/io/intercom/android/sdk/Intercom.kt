/*
 * Stand-in for the Intercom Android SDK's client (io.intercom.android.sdk.Intercom), which the
 * registry does not serve: just what the app calls. There is no Intercom messenger here, so
 * presenting it only records that the messenger is open.
 */
package io.intercom.android.sdk

class Intercom private constructor()
{
    var isPresented = false
        private set

    /** The messenger's unread conversations: none here unless a test sets some. */
    var unreadConversationCount = 0

    /** Opens the messenger. */
    fun present()
    {
        isPresented = true
    }

    companion object
    {
        private val instance = Intercom()

        @JvmStatic
        fun client(): Intercom = instance
    }
}
