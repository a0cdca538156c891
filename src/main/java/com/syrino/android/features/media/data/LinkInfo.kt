package com.syrino.android.features.media.data

/** A link the user tapped in a text, handed to the text's link listener. */
data class LinkInfo(val url: String)
