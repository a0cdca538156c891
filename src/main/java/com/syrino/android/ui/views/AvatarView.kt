package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import coil.dispose
import coil.load
import com.syrino.android.R
import kotlin.math.roundToInt

/**
 * A round member or space picture, [size] dp wide, loaded from a URL. The picture is centred in
 * the view's padded area, so a view larger than the picture (a video tile) shows it in the
 * middle. While the picture loads a spinner (the activity indicator) shows over it, unless turned
 * off with [toggleActivityIndicator].
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val image = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        // Clipping to an oval rounds the placeholder as well as every loaded picture.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
    }

    private val spinner = SpinnerView(context).setColor(SpinnerView.Color.DARK)

    private var isActivityIndicatorEnabled = true

    /** The URL last shown; null or blank shows the default avatar. */
    private var avatarUrl: String? = null

    /** Whether [avatarUrl] has been handed to the loader since it was set. */
    private var isLoaded = false

    /** The picture's width and height in dp. */
    var size: Int = DEFAULT_SIZE
        set(value) {
            field = value
            applySize()
        }

    init {
        addView(image)
        addView(spinner)
        spinner.visibility = GONE
        applySize()
        image.setImageResource(R.drawable.greyed_default_avatar)
    }

    /**
     * Allows ([enabled]) or forbids the spinner shown while a picture loads; forbidding it also
     * hides one already showing.
     */
    fun toggleActivityIndicator(enabled: Boolean) {
        isActivityIndicatorEnabled = enabled
        if (!enabled) spinner.visibility = GONE
    }

    /** Shows the picture at [url]; the same URL again is not reloaded (see [refreshData]). */
    fun setAvatarUrl(url: String?) {
        if (isLoaded && url == avatarUrl) return
        avatarUrl = url
        load()
    }

    /** Loads the current picture again, as after the data behind it may have changed. */
    fun refreshData() {
        load()
    }

    private fun load() {
        isLoaded = true
        val url = avatarUrl
        if (url.isNullOrBlank()) {
            image.dispose()
            spinner.visibility = GONE
            image.setImageResource(R.drawable.greyed_default_avatar)
            return
        }
        image.load(url) {
            crossfade(true)
            placeholder(R.drawable.greyed_default_avatar)
            error(R.drawable.greyed_default_avatar)
            listener(
                onStart = { if (isActivityIndicatorEnabled) spinner.visibility = VISIBLE },
                onCancel = { spinner.visibility = GONE },
                onError = { _, _ -> spinner.visibility = GONE },
                onSuccess = { _, _ -> spinner.visibility = GONE }
            )
        }
    }

    private fun applySize() {
        val px = dp(size)
        image.layoutParams = LayoutParams(px, px, Gravity.CENTER)
        // Half the picture keeps the spinner inside the circle at every size.
        spinner.setSize(size / 2)
        spinner.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
            .roundToInt()

    companion object {
        /** The size of an avatar nobody sized: a list row's. */
        const val DEFAULT_SIZE = 40
    }
}
