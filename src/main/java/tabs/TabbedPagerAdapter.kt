package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/** The pages of a tabbed parent screen: one per registered tab, in registration order. */
@Suppress("DEPRECATION")
class TabbedPagerAdapter(private val parent: LegacyBaseTabbedParentFragment) :
    FragmentStatePagerAdapter(parent.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    override fun getCount() = parent.tabs.size

    override fun getItem(position: Int): Fragment = parent.tabs[position].fragment

    override fun getPageTitle(position: Int): CharSequence = parent.tabs[position].title
}
