package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.IconWithTextView
import com.syrino.android.ui.views.SpinnerView
import timber.log.Timber

/**
 * The view-based button: a title with an optional icon, drawn in one of the [ButtonStyle] looks
 * (filled in the network's colour, white, outlined, a live broadcast pill, text only, or a
 * navigation row). The network styles take the current network's colours, the others the model's
 * theme. While the model is busy a spinner replaces the content and taps are ignored; otherwise
 * taps go to the model's click handler (see also [setOnClickListener]).
 */
open class LegacyButtonComponent(model: LegacyButtonModel) :
    BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model)
{
    protected lateinit var content: IconWithTextView
        private set

    protected lateinit var spinner: SpinnerView
        private set

    private var style: ButtonStyle = ButtonStyle.FILL_NETWORK

    /** Built in code: the icon-and-title view with a spinner over it, in a frame. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            setPadding(padding, 0, padding, 0)
            isClickable = true
            isFocusable = true
            addView(IconWithTextView(context), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(SpinnerView(context).setSize(SPINNER_SIZE_DP), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val root = view as ViewGroup
        content = root.getChildAt(0) as IconWithTextView
        spinner = root.getChildAt(1) as SpinnerView

        // The button answers taps itself, so that a busy button ignores them even when clicked
        // programmatically.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            if (!model.isBusy)
                model.onClickHandler?.invoke(clicked)
        }
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        val look = lookOf(style)
        val height = dpToPx(context, heightDp(model.size))

        updateRootLayoutParams { params -> params.height = height }
        rootView.background = if (look.fill == null && look.border == null) null else GradientDrawable().apply {
            // A pill's radius is half its height; larger values are clamped to that.
            cornerRadius = if (look.isPill) height / 2f else dpToPx(context, CORNER_RADIUS_DP).toFloat()
            setColor(look.fill?.get(context) ?: android.graphics.Color.TRANSPARENT)
            look.border?.let { setStroke(dpToPx(context, 1), it.get(context)) }
        }

        (content.layoutParams as FrameLayout.LayoutParams).let { params ->
            params.gravity = look.contentGravity
            content.layoutParams = params
        }
        content.setTextStyle(textAppearance(model.size, look.isBold))
        content.overrideTextColor = look.text
        content.setIconColor(look.text)
        content.iconSize = model.iconSize
        content.textIconMarginRes = R.dimen.pixel_8dp
        spinner.setColor(if (look.fill == null || look.fill == MNColor.white) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT)
    }

    override fun onPopulateView()
    {
        content.setText(model.title)
        if (model.hasIcon())
            content.setIcon(model.iconResId)
        else
            content.clearIcon()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // The content is hidden, not removed, so the button keeps its size while busy.
        content.visibility = if (busy) View.INVISIBLE else View.VISIBLE
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        rootView.isEnabled = !busy
    }

    /** Draws the button in [style]; an attached button redraws at once. */
    fun setStyle(style: ButtonStyle): LegacyButtonComponent
    {
        this.style = style
        renderView()
        return this
    }

    /** Taps go to [listener] with this button; null removes it. */
    fun setOnClickListener(listener: MNConsumer<LegacyButtonComponent>?): LegacyButtonComponent
    {
        model.onClickHandler = listener?.let { consumer -> { _: View -> consumer.accept(this) } }
        return this
    }

    /** Gives the button the default side margins of the app's buttons. */
    fun withDefaultHorizontalMargins(): LegacyButtonComponent =
        withHorizontalMarginsRes(R.dimen.components_default_horizontal_margin)

    /** The colours and shape of one [ButtonStyle]; a null [fill] leaves the button see-through. */
    private class Look(
        val fill: MNColor?,
        val border: MNColor?,
        val text: MNColor,
        val isPill: Boolean = false,
        val isBold: Boolean = true,
        val contentGravity: Int = Gravity.CENTER
    )

    private fun lookOf(style: ButtonStyle): Look
    {
        val network = Network.current().theme
        return when (style)
        {
            ButtonStyle.FILL_NETWORK -> Look(network.buttonColor, null, network.textOnButtonColor)
            ButtonStyle.FILL_WHITE_NETWORK -> Look(MNColor.white, null, network.buttonColor)
            ButtonStyle.OUTLINE_WHITE -> Look(null, MNColor.white, MNColor.white)
            ButtonStyle.LIVE_BUTTON -> Look(themeContext.buttonColor, null, themeContext.textOnButtonColor, isPill = true)
            ButtonStyle.TEXT_SPACE -> Look(null, null, themeContext.linkColor)
            ButtonStyle.NAVIGATION, ButtonStyle.NAVIGATION_BOLD -> Look(
                null, null, ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor),
                isBold = style == ButtonStyle.NAVIGATION_BOLD,
                contentGravity = Gravity.CENTER_VERTICAL or Gravity.START
            )
        }
    }

    private fun heightDp(size: Int): Int = when (size)
    {
        LegacyButtonModel.SIZE_REGULAR -> 44
        LegacyButtonModel.SIZE_SMALL -> 32
        LegacyButtonModel.SIZE_LARGE -> 52
        else ->
        {
            Timber.w("Button size %d not implemented!", size)
            44
        }
    }

    @StyleRes
    private fun textAppearance(size: Int, bold: Boolean): Int = when (size)
    {
        LegacyButtonModel.SIZE_SMALL -> if (bold) R.style.TextStyle4_Bold else R.style.TextStyle4_Regular
        LegacyButtonModel.SIZE_LARGE -> if (bold) R.style.TextStyle2_Bold else R.style.TextStyle2_Regular
        else -> if (bold) R.style.TextStyle3_Bold else R.style.TextStyle3_Regular
    }

    companion object
    {
        private const val CORNER_RADIUS_DP = 4
        private const val SPINNER_SIZE_DP = 20

        /** A button titled [title] in [style]. */
        @JvmStatic
        fun create(@StringRes title: Int, style: ButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(title)).setStyle(style)
    }
}
