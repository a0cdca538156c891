/*
 * Singleton function object passing each clicked URL string unchanged to UrlUtil.handleUrl.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.models.utils.UrlUtil

internal object UrlClickHandler : (String) -> Unit {
    override fun invoke(url: String) {
        UrlUtil.handleUrl(url)
    }
}
