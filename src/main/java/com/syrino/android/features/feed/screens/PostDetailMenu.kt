package com.syrino.android.features.feed.screens

import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.utils.DialogUtil

/** The more menu of a post's screen, from its title's [icon]; what it did goes to the screen. */
fun showPostDetailMenuDialog(fragment: PostDetailFragment, icon: IconGutterModel) =
    DialogUtil.showRootMoreMenu(fragment.requireContext(), fragment.postCard, fragment.hostContext, fragment.menuResultHandler)
