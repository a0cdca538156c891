package com.syrino.android.features.ai.constants

/** How the member judged an AI suggestion; sent to the server by its name in lower case. */
enum class AiSentiment { POSITIVE }
