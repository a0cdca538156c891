package com.syrino.android.app.component.viewpager

import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a [TabLayoutComponent]: the selected tab, the scroll mode and the indicator and ripple colours. */
class TabLayoutModel : BaseComponentModel<TabLayoutModel>() {

    /** Follows the member's taps; the pager driver opens this tab when it populates. */
    var selectedTabIndex = 0

    /** [TabLayout.MODE_FIXED] or [TabLayout.MODE_SCROLLABLE]. */
    var scrollMode = TabLayout.MODE_FIXED

    var selectTabIndicatorColor: MNColor = MNColor.grey_7.ifDarkLight(MNColor.textPrimaryColor)

    var tabRippleColor: MNColor = MNColor.grey_2.ifDarkLight(MNColor.grey_6)
}
