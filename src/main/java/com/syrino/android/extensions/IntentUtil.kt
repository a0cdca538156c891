package com.syrino.android.extensions

import android.content.Intent

/** Intent helpers for logs. */
object IntentUtil
{
    /**
     * One line describing [intent] for debug logs: action, data, type, flags, extras (key and
     * value) and the number of clip items. Null gives "null".
     */
    @JvmStatic
    fun toDebugString(intent: Intent?): String
    {
        if (intent == null) return "null"
        val parts = mutableListOf<String>()
        intent.action?.let { parts.add("action=$it") }
        intent.data?.let { parts.add("data=$it") }
        intent.type?.let { parts.add("type=$it") }
        if (intent.flags != 0) parts.add("flags=0x${Integer.toHexString(intent.flags)}")
        intent.extras?.let { extras ->
            val entries = extras.keySet().joinToString(", ") { key ->
                @Suppress("DEPRECATION")
                "$key=${extras.get(key)}"
            }
            parts.add("extras={$entries}")
        }
        intent.clipData?.let { parts.add("clipItems=${it.itemCount}") }
        return "Intent(${parts.joinToString(", ")})"
    }
}
