package com.syrino.android.features.web3.connection

/** A link to a member's wallet: the message it has the wallet sign, made from the session. */
abstract class BaseWalletConnector {
    var message: String = ""
    abstract val sessionTopic: String
    abstract val requestParams: List<Any>

    abstract fun createMessage(sessionTopic: String, requestParams: List<Any>): String
}
