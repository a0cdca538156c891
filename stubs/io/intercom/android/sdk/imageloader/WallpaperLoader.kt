/*
 * Stand-in for the Intercom SDK's wallpaper loader (not served): just the optimizer-named step
 * the app's ActionHandler(4) calls, which puts the loaded wallpaper into its image view.
 */
package io.intercom.android.sdk.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView

object WallpaperLoader
{
    @JvmStatic
    fun c(view: ImageView, wallpaper: Drawable): Any = Unit.also { view.setImageDrawable(wallpaper) }
}
