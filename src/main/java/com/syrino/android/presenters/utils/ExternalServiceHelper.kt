package com.syrino.android.presenters.utils

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * Hands work to other apps on the device: mail, messages, the share sheet and the photo picker.
 */
object ExternalServiceHelper
{
    /** Opens a new e-mail with [subject] and [body] and no recipient, for the member to address. */
    @JvmStatic
    fun openEmailApp(body: String, subject: String): Boolean
    {
        // SENDTO with a bare mailto: is answered by mail apps only, not by every app that shares.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        return AppUtil.startActivity(intent)
    }

    /** Opens a new text message holding [text], for the member to address. */
    @JvmStatic
    fun openSmsApp(text: String): Boolean
    {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
        return AppUtil.startActivity(intent)
    }

    /** Offers [message], resolved against [fragment], to the system share sheet. */
    @JvmStatic
    fun share(fragment: Fragment, message: MNString): Boolean = share(message.get(fragment))

    private fun share(text: String): Boolean
    {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        return AppUtil.startActivity(Intent.createChooser(send, null))
    }

    /**
     * Offers an invitation to the current network with the member's referral link to the system
     * share sheet, once the link is in; a failed fetch is told in a toast.
     */
    @JvmStatic
    fun invite()
    {
        val network = Network.current()
        NetworkPresenter.getReferralLink(null, network.id, MNConsumer {
            share(MNString.fromStringRes(R.string.invite_share_message_template, network.name, it.referralLink).get(MBApplication.context))
        }, MNConsumer { ToastUtil.showError(it) })
    }

    /**
     * Lets the member pick an image with the system picker, started from the activity of
     * [fragment], and hands the picked image's URI to [onPicked]; nothing is handed over when the
     * member backs out.
     */
    @JvmStatic
    fun openPhotoGallery(fragment: Fragment, onPicked: (String) -> Unit)
    {
        // Registered on the activity's registry without a lifecycle, because a fragment may only
        // register before it starts; the registration is dropped once the result is in.
        val registry = fragment.requireActivity().activityResultRegistry
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = registry.register(
            "photo_gallery_" + IdFactory.generateActivityResultRequestCode(),
            ActivityResultContracts.GetContent()
        ) { uri ->
            launcher.unregister()
            if (uri != null) onPicked(uri.toString()) else Timber.d("No photo picked")
        }
        launcher.launch("image/*")
    }
}
