package com.syrino.android.features.chat

import androidx.activity.ComponentDialog
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.content.shared.data.DraftRepository
import org.junit.After

/** The signed-in app with Ada and Bob; the chats and Bob's new-chat draft are forgotten after each test. */
abstract class ChatTestBase : SignedInAppTest()
{
    protected val ada = PersonThinData(1, "Ada", "Lovelace")
    protected val bob = MemberData(2, "Bob", "Babbage")

    @After
    fun forgetChats()
    {
        Conversations.reset()
        DraftRepository.remove("chat_new_2")
        idle()
    }

    /** The system back on the chat's full-screen dialog. */
    protected fun back()
    {
        (FullScreenContainerDialog.getInstance()!!.dialog as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        idle()
    }
}
