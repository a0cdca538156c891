package com.syrino.android.ui.compose.components.text

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** Annotation tag that marks the range of a link in the drawn text; its item is the address. */
private const val URL_TAG = "URL"

/** A leading scheme such as "https:" or "mailto:"; a host with a port ("example.com:8080") has a dot. */
private val SCHEME_PREFIX = Regex("^[A-Za-z][A-Za-z0-9+-]*:")

/**
 * Draws a [TextModel] in the type scale step [style].
 *
 * Taps on a link go to [onLinkClick] (or, when it is null, open the address); every other tap goes
 * to [onClick] and long presses to [onLongClick]. A link tap is consumed here, so a clickable
 * container around the text does not also react to it, while a tap beside the links still reaches
 * such a container when the text has no [onClick] of its own.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TextComponent(
    model: TextModel,
    style: MNTextStyle,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
) {
    val rawText = model.text.get(LocalContext.current)
    val linkColor = MNTheme.colors.iconTheme
    val text = remember(rawText, model.hasHtml, model.linksEnabled, linkColor) {
        buildText(rawText, model.hasHtml, model.linksEnabled, linkColor)
    }
    val textStyle = composeTextStyle(model, style)

    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    val uriHandler = LocalUriHandler.current
    val currentOnLinkClick by rememberUpdatedState(onLinkClick)

    var textModifier = modifier
    if (onClick != null || onLongClick != null) {
        textModifier = textModifier.combinedClickable(
            onClick = { onClick?.invoke() },
            onLongClick = onLongClick,
        )
    }
    if (model.linksEnabled && text.hasLinks()) {
        // Placed inside the click modifier, so it sees each tap first and can consume link taps.
        textModifier = textModifier.pointerInput(text) {
            awaitEachGesture {
                val down = awaitFirstDown(requireUnconsumed = false)
                val up = waitForUpOrCancellation() ?: return@awaitEachGesture
                // A held press is a long press, which belongs to the long-click handler.
                if (up.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis) {
                    return@awaitEachGesture
                }
                val url = layout?.let { text.linkAt(it, up.position) } ?: return@awaitEachGesture
                up.consume()
                val handler = currentOnLinkClick
                if (handler != null) {
                    handler(url)
                } else {
                    // Plain-text matches such as "example.com" carry no scheme, which the
                    // system's handlers need.
                    runCatching { uriHandler.openUri(if (SCHEME_PREFIX.containsMatchIn(url)) url else "https://$url") }
                }
            }
        }
    }

    BasicText(
        text = text,
        modifier = textModifier,
        style = textStyle,
        onTextLayout = { layout = it },
        overflow = model.overflow,
        softWrap = !model.singleLine,
        maxLines = if (model.singleLine) 1 else model.maxLines,
    )
}

/** The Compose style: the scale step with the model's colour, weight and decorations merged in. */
@Suppress("DEPRECATION") // includeFontPadding is deprecated but still the only way to keep it on.
@Composable
private fun composeTextStyle(model: TextModel, style: MNTextStyle): androidx.compose.ui.text.TextStyle {
    val colors = model.colorList.orEmpty()
    val base = style.toTextStyle().copy(
        fontWeight = model.fontWeight ?: style.fontWeight,
        textDecoration = if (model.hasStrikethrough) TextDecoration.LineThrough else null,
        shadow = if (model.hasDropShadow) dropShadow else null,
        platformStyle = PlatformTextStyle(includeFontPadding = model.includeFontPadding),
    )
    return when {
        model.color != null -> base.copy(color = model.color)
        colors.size > 1 -> base.copy(brush = Brush.horizontalGradient(colors))
        colors.size == 1 -> base.copy(color = colors[0])
        else -> base.copy(color = MNTheme.colors.textPrimary)
    }
}

private val dropShadow = Shadow(
    color = Color.Black.copy(alpha = 0.4f),
    offset = Offset(0f, 2f),
    blurRadius = 4f,
)

/**
 * The text to draw: HTML turned into styled ranges when [hasHtml], with every link marked by a
 * [URL_TAG] annotation and drawn in [linkColor]. Web addresses in plain text become links only when
 * [linksEnabled]; HTML anchors always look like links, since the author put them there.
 */
private fun buildText(raw: String, hasHtml: Boolean, linksEnabled: Boolean, linkColor: Color): AnnotatedString {
    val linkStyle = SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)
    if (hasHtml) {
        return HtmlCompat.fromHtml(raw, HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString(linkStyle)
    }
    if (!linksEnabled) return AnnotatedString(raw)
    return buildAnnotatedString {
        append(raw)
        val matcher = Patterns.WEB_URL.matcher(raw)
        while (matcher.find()) {
            // The host of an e-mail address ("ada@example.com") is no web link.
            if (matcher.start() > 0 && raw[matcher.start() - 1] == '@') continue
            addStyle(linkStyle, matcher.start(), matcher.end())
            addStringAnnotation(URL_TAG, matcher.group(), matcher.start(), matcher.end())
        }
    }
}

/** Copies the spans that [HtmlCompat] produces for inline markup into Compose styles. */
private fun Spanned.toAnnotatedString(linkStyle: SpanStyle): AnnotatedString = buildAnnotatedString {
    // fromHtml ends paragraphs with newlines, which would add an empty line under the text.
    val text = this@toAnnotatedString.toString().trimEnd('\n')
    append(text)
    for (span in getSpans(0, length, Any::class.java)) {
        val start = getSpanStart(span).coerceAtMost(text.length)
        val end = getSpanEnd(span).coerceAtMost(text.length)
        if (start >= end) continue
        when (span) {
            is URLSpan -> {
                addStyle(linkStyle, start, end)
                addStringAnnotation(URL_TAG, span.url, start, end)
            }
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC ->
                    addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
            }
            is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is StrikethroughSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
        }
    }
}

private fun AnnotatedString.hasLinks(): Boolean = hasStringAnnotations(URL_TAG, 0, length)

/** The address of the link under [position], if the tap landed on one. */
private fun AnnotatedString.linkAt(layout: TextLayoutResult, position: Offset): String? {
    // The nearest character is found even for taps beside the text, so a tap past the end of a
    // line that ends in a link must not count as a tap on it.
    val line = layout.getLineForVerticalPosition(position.y)
    if (position.x < layout.getLineLeft(line) || position.x > layout.getLineRight(line)) return null
    val offset = layout.getOffsetForPosition(position)
    return getStringAnnotations(URL_TAG, offset, offset).firstOrNull()?.item
}
