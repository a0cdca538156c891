package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.fragments.MBFragment

/**
 * A plain screen that shows one message in its middle: what the app shows in place of a screen
 * it cannot show yet (the member has no network to show, a space is still being set up).
 */
class PlaceholderFragment : MBFragment()
{
    /** The message shown; empty when the screen was made without one. */
    val message: MNString
        get() = getArgumentSafe(ARG_MESSAGE, MNString.fromString(""))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = inflater.context
        val padding = resolveDimen(R.dimen.pixel_24dp)
        val text = TextView(context).apply {
            id = R.id.placeholder_message
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setTextAppearance(R.style.TextStyle2)
            this.text = message.get(context)
        }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(text, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
        }
    }

    companion object
    {
        private const val ARG_MESSAGE = "message"

        @JvmStatic
        fun create(message: MNString): PlaceholderFragment =
            PlaceholderFragment().apply { withArguments(ARG_MESSAGE to message) }

        @JvmStatic
        fun create(@StringRes message: Int): PlaceholderFragment = create(MNString.fromStringRes(message))
    }
}
