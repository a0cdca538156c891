package com.syrino.android.features.textenhancement.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl

/** Rewrites a text with the AI "make it better" option picked ([prompt]). */
class EnhanceTextImpl(private val service: TextEnhancementServiceImpl)
{
    suspend operator fun invoke(text: String, prompt: String): SimpleResult<String> =
        service.enhance(text, prompt).fold({ SimpleResult.Success(it) }, { SimpleResult.Failure(it as CommandError) })
}
