/*
 * Opens a link when invoked as a no-argument function: every value of kind passes linkData.url to
 * UrlUtil.handleUrl.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.models.utils.UrlUtil

class EmbeddedLinkClick(
    val linkData: EmbeddedLinkData,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> UrlUtil.handleUrl(linkData.url)
            else -> UrlUtil.handleUrl(linkData.url)
        }
    }
}
