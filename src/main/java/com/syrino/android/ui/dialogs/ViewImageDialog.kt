package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import timber.log.Timber

/**
 * Shows one image (an avatar, a photo) by itself on a black screen, as large as it fits, with a
 * spinner until it has loaded. A tap anywhere, or back, closes it.
 */
class ViewImageDialog : MBDialog()
{
    /** The image's address is in the arguments, so the dialog rebuilds itself after rotation. */
    override val survivesRecreation: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            adjustViewBounds = true
        }
        val spinner = ProgressBar(context).apply { isIndeterminate = true }
        val root = FrameLayout(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
            addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(spinner, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
            setOnClickListener { dismissSafely() }
        }
        val url = arguments?.getString(ARG_URL)
        if (url.isNullOrEmpty())
        {
            spinner.gone()
        }
        else
        {
            // The spinner goes either way: a failed load leaves the black screen to tap away.
            image.load(url, null) { loaded ->
                if (!loaded) Timber.w("Could not load image for ViewImageDialog")
                spinner.gone()
            }
        }
        return root
    }

    override fun onStart()
    {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object
    {
        private const val ARG_URL = "ViewImageDialog::url"

        /** A dialog showing the image at [url]; call show() on it. */
        @JvmStatic
        fun createUsingUrl(url: String?): ViewImageDialog = ViewImageDialog().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
