package com.syrino.android.app.utils

import androidx.fragment.app.Fragment
import app.actions4.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.data.models.ActionWithTitle
import io.intercom.android.sdk.Intercom
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's way to the Intercom help messenger.
 */
object IntercomUtil
{
    @JvmStatic
    val client: Intercom get() = Intercom.client()

    /** The member's unread support conversations, as Intercom last told. */
    val unreadConversationCount = MutableStateFlow(0)

    /** The support row's title and action for [fragment]'s screen: the Intercom messenger. */
    @JvmStatic
    fun getSupportActionAndTitle(fragment: Fragment): ActionWithTitle = ActionWithTitle(R.string.help_center, ActionDispatcher(15))
}
