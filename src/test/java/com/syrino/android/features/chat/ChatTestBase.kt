package com.syrino.android.features.chat

import android.view.View
import androidx.activity.ComponentDialog
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.payments.SignedInAppTest
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.models.utils.ToastUtil
import org.junit.After
import org.junit.Assert.assertEquals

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
        // A chat toast left on the main screen goes too: the next test waits for its own.
        ToastUtil.popupWindow?.dismiss()
        idle()
    }

    /** Writes "Look at this" in [chat]'s composer, picks the GIF its GIF search finds for "cat" and sends both to chat 40. */
    protected fun sendCatGif(chat: Fragment)
    {
        server.addGif("happy cat", TenorGifData.TenorResult("7", mapOf("gif" to TenorGifData.TenorMedia("content://gifs/cat.gif"))))
        editText(chat.requireView())!!.setText("Look at this")
        tap("GIF")
        val picker = screen<GifPickerPopup>()
        editText(picker.requireView())!!.setText("cat")
        await { picker.requireView().findViewById<View>(R.id.gif_image) != null }
        (picker.requireView().findViewById<View>(R.id.gif_image).parent as View).performClick()
        await { FragmentNavigator.currentFragment === chat }
        tap("Send")
        await { server.messages(40).isNotEmpty() }
        assertEquals("content://gifs/cat.gif", server.messages(40).last().asset?.assetUrl)
    }

    /** The system back on the chat's full-screen dialog. */
    protected fun back()
    {
        (FullScreenContainerDialog.getInstance()!!.dialog as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        idle()
    }
}
