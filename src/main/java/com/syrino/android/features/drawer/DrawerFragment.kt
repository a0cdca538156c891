package com.syrino.android.features.drawer

import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The side drawer, which the drawer button in the title of a screen at the app's root opens
 * ([TitleModel.setPrimaryLeftAsDrawer]). It shows its page, a [SwitcherPageFragment], and is its
 * [SwitcherPageFragment.DrawerHost]: closing the drawer leaves it as back does.
 */
class DrawerFragment : FullComponentFragment(), SwitcherPageFragment.DrawerHost
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.menu)
        primaryTitle.attachToFragment(this)
        addBodyComponent(ViewComponent(FrameLayout(requireContext()).apply { id = R.id.drawer_page }))
        if (childFragmentManager.findFragmentById(R.id.drawer_page) == null)
            childFragmentManager.beginTransaction().add(R.id.drawer_page, SwitcherPageFragment()).commit()
    }

    override fun closeDrawer()
    {
        goBack()
    }
}
