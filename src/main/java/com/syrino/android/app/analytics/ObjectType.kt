package com.syrino.android.app.analytics

/**
 * What an analytics event is about, as analytics events name it.
 */
enum class ObjectType(val type: String)
{
    POST("post"),
    SHARE("share"),
    SPACE("space")
}
