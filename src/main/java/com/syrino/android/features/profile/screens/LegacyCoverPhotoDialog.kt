package com.syrino.android.features.profile.screens

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.DialogFragment
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The legacy cover photo picker; it is dismissed once the picked photo is loaded. */
class LegacyCoverPhotoDialog : DialogFragment(), SubscriptionHandler
{
    val viewContext: Context
        get() = requireContext()

    /** The preset covers as drawn; [pictureUrls] holds the same covers, in the same order, as taken. */
    @JvmField
    val pictureResIds: List<Int> = cannedBackgrounds

    @JvmField
    val pictureUrls: List<String> = cannedBackgroundUris

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.legacy_cover_photo_dialog, container, false)
        view.findViewById<GridView>(R.id.cover_photo_grid).adapter = CoverPhotoAdapter(this)
        view.findViewById<View>(R.id.photo_library_button).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(R.id.cancel_button).setOnClickListener(DialogClickListener(this, 0))
        return view
    }

    fun cancel() = requireDialog().cancel()

    /** The editor below shows the cover that was picked. */
    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        (FragmentNavigator.currentFragment as? LegacyProfileEditFragment)?.applyBackgroundImage()
    }

    /** The gallery offers images only, so what comes back is taken as one. */
    fun gotoPhotoLibrary() = ExternalServiceHelper.openPhotoGallery(this) { uri ->
        ActionHandler(this, 0).invoke(LocalFileInfo(Uri.parse(uri), "image/*"))
    }

    companion object
    {
        const val DEFAULT_ARG = 0
    }
}
