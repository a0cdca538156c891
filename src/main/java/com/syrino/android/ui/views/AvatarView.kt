package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import coil.dispose
import coil.load
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import kotlin.math.roundToInt

/**
 * A round member or space picture, [size] dp wide, loaded from a URL. The picture is centred in
 * the view's padded area, so a view larger than the picture (a video tile) shows it in the
 * middle. While the picture loads a spinner (the activity indicator) shows over it, unless turned
 * off with [toggleActivityIndicator].
 *
 * Given a member's [Avatar] ([setModel]) it also shows the status marks the avatar asks for: a
 * member the signed-in one blocked is faded, and one who cannot be messaged privately gets a grey
 * dot at the picture's lower right. Both are read again on [refreshData].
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

    // The "private chat off" mark: a grey dot ringed in white, over the picture's lower right.
    private val statusDot = View(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, R.color.grey_4))
            setStroke(dp(2), ContextCompat.getColor(context, R.color.white))
        }
        visibility = GONE
    }

    private var isActivityIndicatorEnabled = true

    /** The member shown, when set through [setModel]; null for a bare URL. */
    private var avatar: Avatar? = null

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
        addView(statusDot)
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

    /** Shows the picture at [url], without status marks; the same URL again is not reloaded. */
    fun setAvatarUrl(url: String?) {
        if (avatar != null) {
            avatar = null
            applyStatus()
        }
        showUrl(url)
    }

    /** Shows [model]'s member: the picture and the status marks its tracking mode asks for. */
    fun setModel(model: Avatar?) {
        avatar = model
        showUrl(model?.avatarUrl)
        applyStatus()
    }

    /**
     * Loads the current picture again and reads the status marks again, as after the data behind
     * them may have changed (a block made meanwhile).
     */
    fun refreshData() {
        load()
        applyStatus()
    }

    private fun showUrl(url: String?) {
        if (isLoaded && url == avatarUrl) return
        avatarUrl = url
        load()
    }

    private fun applyStatus() {
        val model = avatar
        val blocked = model?.isBlocked == true
        image.alpha = if (blocked) BLOCKED_ALPHA else 1f
        statusDot.visibility = if (model?.isPrivateChatOff == true && !blocked) VISIBLE else GONE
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
        // A quarter of the picture, in its lower right corner: centred like the picture, then
        // moved right and down until its edges meet the picture's.
        val dot = (px / 4).coerceAtLeast(dp(8))
        statusDot.layoutParams = LayoutParams(dot, dot, Gravity.CENTER).apply {
            val offset = (px - dot) / 2
            leftMargin = offset
            topMargin = offset
        }
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics)
            .roundToInt()

    companion object {
        /** The size of an avatar nobody sized: a list row's. */
        const val DEFAULT_SIZE = 40

        /** How opaque the picture of a blocked member is. */
        private const val BLOCKED_ALPHA = 0.4f
    }
}
