package op

import com.syrino.android.ui.fragments.MBFragment

/** One tab of a tabbed parent screen: the screen it shows and its title (HTML already stripped). */
data class ChildTab(val fragment: MBFragment, val title: String)
