package com.syrino.android.features.web3.models.json

import java.io.Serializable

/** A member's web3 wallet; its [address] goes with purchases of token-gated plans. */
data class Wallet(val address: String = "") : Serializable
