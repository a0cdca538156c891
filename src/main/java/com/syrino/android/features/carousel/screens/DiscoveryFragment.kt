package com.syrino.android.features.carousel.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.ui.fragments.MBFragment

/**
 * The discovery page of a space, the first destination of a network that opens on it. Its
 * carousels are not in this build, so it shows the space's name.
 */
class DiscoveryFragment : MBFragment()
{
    /** The space whose page this is. */
    val primarySpaceContext: Space?
        get() = getArgumentSafe<Space?>(ARG_SPACE, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            id = R.id.placeholder_message
            gravity = Gravity.CENTER
            text = primarySpaceContext?.name
        }

    companion object
    {
        private const val ARG_SPACE = "space"

        @JvmStatic
        fun forSpace(space: Space): DiscoveryFragment = DiscoveryFragment().apply { withArguments(ARG_SPACE to space) }
    }
}
