package com.syrino.android.app.component.button

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.dpToPx
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * A filled (or outlined) button with a label and an optional icon, drawn as its model's
 * [ButtonComponentStyle] says. While the model is busy a spinner takes the content's place (the
 * button keeps its width) and taps are ignored, as they are while it is disabled; otherwise taps
 * go to the model's click handler.
 */
class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model)
{
    private lateinit var content: LinearLayout
    private lateinit var icon: ImageView
    private lateinit var label: TextView
    private lateinit var spinner: SpinnerView

    /** Built in code: a frame holding the icon and label row, and a spinner over it. */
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
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    addView(ImageView(context))
                    addView(TextView(context).apply { maxLines = 1 })
                },
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            )
            addView(SpinnerView(context).setSize(20), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val root = view as ViewGroup
        content = root.getChildAt(0) as LinearLayout
        icon = content.getChildAt(0) as ImageView
        label = content.getChildAt(1) as TextView
        spinner = root.getChildAt(1) as SpinnerView

        // The button answers taps itself, so that a busy or disabled button ignores them even
        // when clicked programmatically.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            if (model.isEnabled && !model.isBusy)
                model.onClickHandler?.invoke(clicked)
        }
    }

    override fun onRenderLayout()
    {
        val style = model.componentStyle
        val context = viewContext
        val textColor = (style.textColor ?: themeContext.textOnButtonColor).get(context)

        updateRootLayoutParams { params ->
            params.width = if (model.isWrapContentWidth) WRAP_CONTENT else MATCH_PARENT
            params.height = dpToPx(context, style.heightDp)
        }
        if (model.isWrapContentWidth)
            setRootLayoutGravity(model.horizontalAnchor.gravity)

        rootView.background = GradientDrawable().apply {
            cornerRadius = dpToPx(context, style.cornerRadiusDp).toFloat()
            setColor((style.backgroundColor ?: themeContext.buttonColor).get(context))
            style.borderColor?.let { setStroke(dpToPx(context, 1), it.get(context)) }
        }
        rootView.alpha = if (model.isEnabled) 1f else DISABLED_ALPHA

        label.setTextAppearance(style.textAppearance)
        label.setTextColor(textColor)

        val iconSize = dpToPx(context, style.iconSizeDp)
        icon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
        icon.setColorFilter((style.iconColor?.get(context)) ?: textColor)
        // A filled button's spinner is light; a see-through one sits on the page and is dark.
        spinner.setColor(if (style.backgroundColor == MNColor.EMPTY) SpinnerView.Color.DARK else SpinnerView.Color.LIGHT)
    }

    override fun onPopulateView()
    {
        val text = model.buttonText.get(viewContext)
        label.text = text
        label.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE

        if (model.iconResId != 0)
        {
            icon.setImageResource(model.iconResId)
            icon.visibility = View.VISIBLE
        }
        else
            icon.visibility = View.GONE

        // The gap between icon and label only where both show.
        (label.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
            params.marginStart = if (model.iconResId != 0 && text.isNotEmpty()) dpToPx(viewContext, ICON_GAP_DP) else 0
            label.layoutParams = params
        }
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // The content is hidden, not removed, so the button keeps its width while busy.
        content.visibility = if (busy) View.INVISIBLE else View.VISIBLE
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        rootView.isEnabled = model.isEnabled && !busy
    }

    /** Redraws the button from its model, as after the model was changed in place. */
    fun markDirty(): ButtonComponent
    {
        model.markDirty()
        return this
    }

    /** Gives the button the default side padding of the app's buttons. */
    fun withDefaultHorizontalPadding(): ButtonComponent =
        withHorizontalPaddingRes(R.dimen.components_default_horizontal_padding)

    private companion object
    {
        const val DISABLED_ALPHA = 0.5f
        const val ICON_GAP_DP = 8
    }
}
