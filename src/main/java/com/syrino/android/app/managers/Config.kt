/*
 * Gathers app-wide build constants and screen measurements in one singleton. Build values and the
 * system screen size are each computed on first read by a Lazy and then cached, and @JvmStatic
 * getters expose them to Java callers. The context-based helpers instead read the given context's
 * display metrics on every call.
 */
package com.syrino.android.app.managers

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import com.syrino.android.BuildConfig
import com.syrino.android.app.BuildConstants
import com.syrino.android.presenters.utils.MathUtil
import kotlin.jvm.JvmStatic

object Config
{
    @JvmField
    val debugLazy: Lazy<Boolean> = lazy { BuildConfig.DEBUG }
    @JvmField
    val screenWidthLazy: Lazy<Number> = lazy { Resources.getSystem().displayMetrics.widthPixels }
    @JvmField
    val screenHeightLazy: Lazy<Number> = lazy { Resources.getSystem().displayMetrics.heightPixels }
    @JvmField
    val serverUrlLazy: Lazy<String> = lazy { BuildConstants.SERVER_URL }

    @JvmField
    val linkSchemeProtocolLazy: Lazy<String> = lazy { BuildConstants.LINK_SCHEME_PROTOCOL }

    @JvmField
    val uuidLazy: Lazy<String> = lazy { BuildConfig.UUID }
    @JvmField
    val basicAuthLazy: Lazy<String> = lazy { BuildConfig.FIRST_AUTH }

    const val LINKEDIN_ID = "YOUR_LINKEDIN_CLIENT_ID"
    const val LINKEDIN_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET"

    /**
     * Flag for supporting multiple communities.
     */
    const val SUPPORT_MULTIPLE_COMMUNITIES = false

    /**
     * Flag for turning on community branded splash screens while loading the app.
     */
    const val SUPPORT_BRANDED_SPLASH_SCREEN = true

    /** Key used for Pusher. */
    const val PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY"

    @ColorInt
    @JvmStatic
    fun appMainColor(context: Context): Int = BuildConstants.APP_MAIN_COLOR.get(context)

    @JvmStatic
    val basicAuth: String get() = basicAuthLazy.value

    //region Screen Dimensions

    @JvmStatic
    val isDebug: Boolean get() = debugLazy.value

    @Deprecated(
        message = "This helper is deprecated, use the context-based helper instead",
        replaceWith = ReplaceWith("getScreenWidth(context)")
    )
    @JvmStatic
    val screenWidthDeprecated: Int get() = screenWidthLazy.value.toInt()

    @Deprecated(
        message = "This helper is deprecated, use the context-based helper instead",
        replaceWith = ReplaceWith("getScreenHeight(context)")
    )
    @JvmStatic
    val screenHeightDeprecated: Int get() = screenHeightLazy.value.toInt()

    @JvmStatic
    fun getHeightFromRatio(width: Int, aspectRatio: Float): Int =
        MathUtil.getHeightFromAspectRatio(width, aspectRatio)

    fun getDensity(context: Context): Float = context.getResources().getDisplayMetrics().density
    fun getDensityDpi(context: Context): Int = context.getResources().getDisplayMetrics().densityDpi
    fun getScreenHeight(context: Context): Int = context.getResources().getDisplayMetrics().heightPixels
    // Integer division truncates, so a width of 1081 gives 540.
    fun getScreenHorizontalCenter(context: Context): Int = getScreenWidth(context) / 2
    fun getScreenWidth(context: Context): Int = context.getResources().getDisplayMetrics().widthPixels

    //endregion

    @JvmStatic
    val serverUrl: String get() = serverUrlLazy.value

    // Each of these getters reads its Lazy, so the build constant is loaded only on the first
    // access.
    @JvmStatic
    val linkSchemeProtocol: String get() = linkSchemeProtocolLazy.value

    @JvmStatic
    val uuid: String get() = uuidLazy.value
}
