package com.syrino.android.features.textenhancement.services

import com.syrino.android.app.network.NetworkPresenter

/** The API's text enhancement: rewrites a text as a prompt asks ("improve", "shorten"). */
class TextEnhancementServiceImpl
{
    suspend fun enhance(text: String, prompt: String): Result<String> = NetworkPresenter.enhanceText(null, text, prompt)
}
