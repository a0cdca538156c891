package com.syrino.android.features.web3.connection.walletconnect

import com.syrino.android.features.web3.connection.BaseWalletConnector

/** The WalletConnect link to a wallet. */
abstract class WalletConnectConnector : BaseWalletConnector() {
    abstract fun createProviderPrefix(): String
}
