package com.syrino.android.features.web3.components

import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.TextComponent

/** The member's wallets, under a header that spins while the list is being changed. */
class WalletsListComposite
{
    val headerComponent = TextComponent(TextModel())
}
