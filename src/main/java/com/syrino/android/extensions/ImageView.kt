package com.syrino.android.extensions

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.load as coilLoad
import com.syrino.android.app.models.colors.MNColor

/** Tints the image with [color], resolved against this view's context. */
fun ImageView.paintColor(color: MNColor)
{
    setColorFilter(color.get(context))
}

/**
 * Loads the image at [url] into this view with Coil. [placeholder], when given, shows meanwhile
 * and stays when there is no image or it fails to load; [onLoaded] runs with whether the image was
 * set. Coil cancels an earlier load on the same view, so a recycled view never shows a stale image.
 */
fun ImageView.load(url: String?, placeholder: Drawable? = null, onLoaded: (Boolean) -> Unit = {})
{
    coilLoad(url) {
        placeholder(placeholder)
        error(placeholder)
        listener(onError = { _, _ -> onLoaded(false) }, onSuccess = { _, _ -> onLoaded(true) })
    }
}
