package com.syrino.android.models.utils

import androidx.core.os.ConfigurationCompat
import com.syrino.android.contexts.MBApplication
import java.util.Locale

/**
 * The language the app shows itself in.
 */
object LocaleUtil
{
    /**
     * The BCP 47 tag (such as "en-US") of the locale the app's resources are resolved in, which
     * follows a per-app language choice where the system has one.
     */
    @JvmStatic
    fun getEffectiveLanguageTag(): String
    {
        val configuration = MBApplication.context.resources.configuration
        val locale = ConfigurationCompat.getLocales(configuration)[0] ?: Locale.getDefault()
        return locale.toLanguageTag()
    }
}
