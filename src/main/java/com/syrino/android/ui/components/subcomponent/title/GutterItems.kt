package com.syrino.android.ui.components.subcomponent.title

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.fillBadgeViews
import com.syrino.android.ui.components.todo.base.BaseComponent

/*
 * The views of the title gutter items, one component per model kind, built in code. The title
 * component makes them (see [createGutterItem]) and tells them the colour of their text and icons.
 */

/**
 * The view of one gutter item: a frame holding the item's content, a spinner shown in its place
 * while the model is busy, and a marker in its top corner for a coach mark (a dot) or an activity
 * count. Taps on the frame go to the model's click handler; a disabled item is dimmed and ignores
 * them, a hidden one keeps its space.
 */
abstract class BaseGutterItem<C : BaseGutterItem<C, M>, M : BaseGutterModel<M>>(model: M) :
    BaseComponent<C, M>(model) {

    /** The colour of the item's text and icons, set by the title bar from its colour style. */
    var contentColor: MNColor = MNColor.textPrimaryColor
        set(value) {
            field = value
            renderView()
        }

    protected lateinit var content: View
        private set
    private lateinit var spinner: ProgressBar
    private lateinit var marker: TextView

    /** Makes the item's own view. */
    protected abstract fun onCreateContent(context: Context): View

    /** Fills the item's own view from the model. */
    protected abstract fun onPopulateContent()

    /** A count to show in the marker; zero shows none. */
    protected open val markerCount: Int
        get() = 0

    /** Whether the marker shows without a count (as a dot). */
    protected open val showsMarkerDot: Boolean
        get() = model.isCoachmarkShown

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        val context = parent.context
        return FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
            addView(onCreateContent(context), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(dimen(context, R.dimen.title_gutter_icon_size), dimen(context, R.dimen.title_gutter_icon_size), Gravity.CENTER)
            )
            addView(
                TextView(context).apply {
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    setTextColor(MNColor.white.get(context))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.title_gutter_indicator_text_size))
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(MNColor.color_17.get(context))
                    }
                },
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
                    topMargin = dimen(context, R.dimen.pixel_8dp)
                }
            )
        }
    }

    override fun onInitializeLayout(view: View) {
        val frame = view as ViewGroup
        content = frame.getChildAt(0)
        spinner = frame.getChildAt(1) as ProgressBar
        marker = frame.getChildAt(2) as TextView
    }

    override fun onRenderLayout() {
        rootView.visibility = if (model.isHidden) View.INVISIBLE else View.VISIBLE
        rootView.isEnabled = model.isEnabled
        rootView.alpha = if (model.isEnabled) 1f else DISABLED_ALPHA
        val margin = dimen(viewContext, R.dimen.pixel_16dp)
        updateRootLayoutParams { params ->
            params.leftMargin = if (model.hasDefaultLeftMargin) margin else 0
            params.rightMargin = if (model.hasDefaultRightMargin) margin else 0
        }
    }

    override fun onPopulateView() {
        onPopulateContent()

        val count = markerCount
        val context = viewContext
        if (count > 0) {
            val size = dimen(context, R.dimen.title_gutter_indicator_size)
            marker.text = if (count > MAX_MARKER_COUNT) "$MAX_MARKER_COUNT+" else count.toString()
            marker.minWidth = size
            marker.minHeight = size
            marker.layoutParams = marker.layoutParams.apply { width = WRAP_CONTENT; height = size }
        } else {
            val size = dimen(context, R.dimen.title_gutter_dot_size)
            marker.text = ""
            marker.minWidth = 0
            marker.minHeight = 0
            marker.layoutParams = marker.layoutParams.apply { width = size; height = size }
        }
        marker.visible(count > 0 || showsMarkerDot)
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visible(busy)
        spinner.indeterminateDrawable?.setTint(contentColor.get(viewContext))
        // The content keeps its size while the spinner stands in for it, so the bar does not move.
        content.visibility = if (busy) View.INVISIBLE else View.VISIBLE
    }

    /** A text view in the title's look: one line, cut off at its end. */
    protected fun titleText(context: Context, @DimenRes size: Int, bold: Boolean): TextView = TextView(context).apply {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(size))
        if (bold) setTypeface(typeface, Typeface.BOLD)
    }

    /** Sets [icon] after the text of [view] (or none), tinted with [contentColor]. */
    protected fun setTrailingIcon(view: TextView, @DrawableRes icon: Int?) {
        val drawable = icon?.let { view.context.getDrawable(it)?.mutate() }
        drawable?.setTint(contentColor.get(view.context))
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        view.compoundDrawablePadding = dimen(view.context, R.dimen.pixel_4dp)
    }

    protected companion object {
        const val DISABLED_ALPHA = 0.4f
        const val MAX_MARKER_COUNT = 99

        fun dimen(context: Context, @DimenRes res: Int): Int = context.resources.getDimensionPixelSize(res)
    }
}

/** An icon button: the icon in a square touch target, with its activity indicator. */
class IconGutterItem(model: IconGutterModel) : BaseGutterItem<IconGutterItem, IconGutterModel>(model) {

    override val markerCount: Int
        get() = model.indicatorCount

    override val showsMarkerDot: Boolean
        get() = model.isIndicatorShown || model.isCoachmarkShown

    override fun onCreateContent(context: Context): View = ImageView(context).apply {
        val touch = dimen(context, R.dimen.title_gutter_touch_size)
        val padding = (touch - dimen(context, R.dimen.title_gutter_icon_size)) / 2
        minimumWidth = touch
        minimumHeight = touch
        setPadding(padding, padding, padding, padding)
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    override fun onPopulateContent() {
        val icon = content as ImageView
        if (model.iconResId != 0) icon.setImageResource(model.iconResId) else icon.setImageDrawable(null)
        icon.paintColor(contentColor)
    }
}

/** A filled (or outlined, or text-only) pill button, coloured by its style and the theme. */
class ButtonGutterItem(model: ButtonGutterModel) : BaseGutterItem<ButtonGutterItem, ButtonGutterModel>(model) {

    override fun onCreateContent(context: Context): View = titleText(context, R.dimen.title_gutter_text_size, bold = true).apply {
        val horizontal = dimen(context, R.dimen.pixel_16dp)
        val vertical = dimen(context, R.dimen.pixel_6dp)
        setPadding(horizontal, vertical, horizontal, vertical)
        gravity = Gravity.CENTER
    }

    override fun onPopulateContent() {
        val button = content as TextView
        val context = button.context
        button.text = model.text.get(context)

        val theme = themeContext
        val (fill, stroke, text) = when (model.style) {
            ButtonStyle.FILL_WHITE_NETWORK -> Triple(MNColor.white, null, theme.buttonColor)
            ButtonStyle.OUTLINE_WHITE -> Triple(null, MNColor.white, MNColor.white)
            ButtonStyle.TEXT_SPACE -> Triple(null, null, theme.linkColor)
            ButtonStyle.NAVIGATION, ButtonStyle.NAVIGATION_BOLD -> Triple(null, null, contentColor)
            else -> Triple(theme.buttonColor, null, theme.textOnButtonColor)
        }
        button.setTextColor(text.get(context))
        button.background = GradientDrawable().apply {
            cornerRadius = context.resources.getDimension(R.dimen.title_gutter_button_radius)
            setColor(fill?.get(context) ?: android.graphics.Color.TRANSPARENT)
            stroke?.let { setStroke(dimen(context, R.dimen.pixel_1dp), it.get(context)) }
        }
    }
}

/** A text (the title, or a text button), with an optional icon after it. */
class TextGutterItem(model: TextGutterModel) : BaseGutterItem<TextGutterItem, TextGutterModel>(model) {

    override fun onCreateContent(context: Context): View = titleText(context, R.dimen.title_text_size, bold = true).apply {
        val padding = dimen(context, R.dimen.pixel_8dp)
        setPadding(padding, 0, padding, 0)
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onPopulateContent() {
        val text = content as TextView
        text.text = model.text.get(text.context)
        text.setTextColor(contentColor.get(text.context))
        setTrailingIcon(text, model.iconImage)
    }
}

/** A round avatar followed by a text and an optional icon. */
class AvatarGutterItem(model: AvatarGutterModel) : BaseGutterItem<AvatarGutterItem, AvatarGutterModel>(model) {

    override fun onCreateContent(context: Context): View = avatarRow(context)

    override fun onPopulateContent() {
        val (avatar, title) = avatarRowViews(content)
        avatar.loadAvatar(model.avatarUrl)
        title.text = model.title.get(title.context)
        title.setTextColor(contentColor.get(title.context))
        setTrailingIcon(title, model.iconImage)
    }
}

/** A member's round avatar and full name. */
class PersonGutterItem(model: PersonGutterModel) : BaseGutterItem<PersonGutterItem, PersonGutterModel>(model) {

    override fun onCreateContent(context: Context): View = avatarRow(context)

    override fun onPopulateContent() {
        val (avatar, title) = avatarRowViews(content)
        avatar.loadAvatar(model.person.avatarUrl)
        title.text = model.person.fullName
        title.setTextColor(contentColor.get(title.context))
    }
}

/** A text slot whose owner updates it (see [RichGutterModel]). */
class RichGutterItem(model: RichGutterModel) : BaseGutterItem<RichGutterItem, RichGutterModel>(model) {

    override fun onCreateContent(context: Context): View = titleText(context, R.dimen.title_text_size, bold = true).apply {
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onPopulateContent() {
        val text = content as TextView
        text.text = model.title.get(text.context)
        text.setTextColor(contentColor.get(text.context))
    }
}

/** A row of badges. */
class BadgeGutterItem(model: BadgeGutterModel) : BaseGutterItem<BadgeGutterItem, BadgeGutterModel>(model) {

    override fun onCreateContent(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onPopulateContent() {
        fillBadgeViews(content as ViewGroup, model.badges, themeContext) { LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT) }
    }
}

/** The component that shows [model] in a title bar, by the model's kind. */
fun createGutterItem(model: BaseGutterModel<*>): BaseGutterItem<*, *> = when (model) {
    is IconGutterModel -> IconGutterItem(model)
    is ButtonGutterModel -> ButtonGutterItem(model)
    is TextGutterModel -> TextGutterItem(model)
    is AvatarGutterModel -> AvatarGutterItem(model)
    is PersonGutterModel -> PersonGutterItem(model)
    is RichGutterModel -> RichGutterItem(model)
    is BadgeGutterModel -> BadgeGutterItem(model)
    else -> throw IllegalArgumentException("No gutter item for ${model.javaClass.simpleName}")
}

/** An avatar and a title side by side, for the avatar and person items. */
private fun avatarRow(context: Context): View = LinearLayout(context).apply {
    orientation = LinearLayout.HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    val size = context.resources.getDimensionPixelSize(R.dimen.title_gutter_avatar_size)
    addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(size, size))
    addView(
        TextView(context).apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.title_text_size))
            setTypeface(typeface, Typeface.BOLD)
        },
        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            marginStart = context.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        }
    )
}

private fun avatarRowViews(row: View): Pair<ImageView, TextView> {
    val group = row as ViewGroup
    return group.getChildAt(0) as ImageView to group.getChildAt(1) as TextView
}

/** Loads a round avatar; without a URL the placeholder colour shows. */
private fun ImageView.loadAvatar(url: String) {
    val placeholder = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(MNColor.placeholder.get(context))
    }
    if (url.isBlank()) {
        setImageDrawable(placeholder)
        return
    }
    load(url) {
        placeholder(placeholder)
        error(placeholder)
        transformations(CircleCropTransformation())
    }
}
