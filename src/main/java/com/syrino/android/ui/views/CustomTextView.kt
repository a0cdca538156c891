package com.syrino.android.ui.views

import android.content.ActivityNotFoundException
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.DefaultThemeContext
import com.syrino.android.ui.components.todo.base.ThemeContext
import timber.log.Timber

/**
 * The app's text view: plain text as usual, plus HTML text whose links can be painted in the
 * surrounding theme's link colour and made tappable, and setters that take resource ids.
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    /**
     * The colour links take while [useThemeForLinks] is on. It starts as the default theme's, the
     * one used where no space or network theme applies.
     */
    private var themeLinkColor: MNColor = DefaultThemeContext.linkColor

    private var isThemeUsedForLinks = true

    // While set, link taps come here instead of opening the link.
    private var linkClickedListener: ((LinkInfo) -> Unit)? = null

    /**
     * Paints links in [themeContext]'s link colour (while [useThemeForLinks] is on), so links look
     * native in the space or network the text is shown in. Applies to text already shown as well.
     */
    fun setThemeForLinks(themeContext: ThemeContext) {
        themeLinkColor = themeContext.linkColor
        invalidate()
    }

    /**
     * Whether links in HTML text take the theme's link colour (true, the default) or the text
     * appearance's own link colour. Applies to text already shown as well.
     */
    fun useThemeForLinks(use: Boolean) {
        isThemeUsedForLinks = use
        // The spans read the flag when they are drawn, so a redraw is all it takes.
        invalidate()
    }

    /**
     * Shows [html] rendered from HTML (bold, italics, line breaks, links). With [linkClickEnabled]
     * links open when tapped; without it they are only drawn as links and taps go to the view's
     * own click listener.
     */
    @JvmOverloads
    fun setTextAsHtml(html: String?, linkClickEnabled: Boolean = true) {
        val rendered = SpannableStringBuilder(
            HtmlCompat.fromHtml(html.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        )
        // Closing block tags (</p>, </div>) leave line breaks that would add blank lines under
        // the text.
        while (rendered.isNotEmpty() && rendered.last() == '\n') {
            rendered.delete(rendered.length - 1, rendered.length)
        }
        // Swap every link for one that knows this view's link colour and handles a missing
        // browser.
        for (span in rendered.getSpans(0, rendered.length, URLSpan::class.java)) {
            val start = rendered.getSpanStart(span)
            val end = rendered.getSpanEnd(span)
            rendered.removeSpan(span)
            rendered.setSpan(LinkSpan(span.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (linkClickEnabled) {
            movementMethod = LinkMovementMethod.getInstance()
        } else if (movementMethod != null) {
            val wasLongClickable = isLongClickable
            // Dropping the movement method makes the framework mark the view unclickable, which
            // would swallow the click listener a component attached before the text came.
            movementMethod = null
            isClickable = hasOnClickListeners()
            isLongClickable = wasLongClickable
        }
        text = rendered
    }

    /** Sets the text size from a dimension resource, in its exact pixels. */
    fun setTextSizeRes(@DimenRes res: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(res))
    }

    /** Sets the text colour from a colour resource, resolved against this view's theme. */
    fun setTextColorRes(@ColorRes res: Int) {
        setTextColor(ContextCompat.getColor(context, res))
    }

    /** Sets the text colour from [color], resolved against this view's context; null keeps it. */
    fun setTextColor(color: MNColor?) {
        if (color != null) setTextColor(color.get(context))
    }

    /** Routes link taps to [listener] (the tapped link) instead of opening them; null restores opening. */
    fun setOnLinkClickedListener(listener: ((LinkInfo) -> Unit)?) {
        linkClickedListener = listener
    }

    /** A link drawn in this view's current link colour. */
    private inner class LinkSpan(url: String) : URLSpan(url) {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (isThemeUsedForLinks) {
                ds.color = themeLinkColor.get(context)
            }
        }

        override fun onClick(widget: View) {
            linkClickedListener?.let { return it(LinkInfo(url)) }
            try {
                super.onClick(widget)
            } catch (e: ActivityNotFoundException) {
                // A link to a scheme no installed app handles; nothing to open it with.
                Timber.w(e, "No app opens %s", url)
            }
        }
    }
}
