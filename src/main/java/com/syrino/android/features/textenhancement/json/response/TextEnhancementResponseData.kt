package com.syrino.android.features.textenhancement.json.response

import java.io.Serializable

/** The API's answer to a text enhancement request: the rewritten [text]. */
data class TextEnhancementResponseData(val text: String = "") : Serializable
