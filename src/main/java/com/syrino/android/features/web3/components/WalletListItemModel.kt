package com.syrino.android.features.web3.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One connected wallet in the member's wallet list; busy while the wallet is being changed. */
class WalletListItemModel : BaseComponentModel<WalletListItemModel>()
