/*
 * Builds a navigation row in code and fills it through the base component's hooks. onCreateView
 * adds title, badge, spinner and chevron in that order, and onInitializeLayout picks them back out
 * by position. onRenderLayout applies theme colours and the badge shape, and onPopulateView writes
 * the model's title and count. onShowSpinner swaps chevron for spinner and disables the row. The
 * click listener also checks the model's busy flag itself.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/**
 * A row that opens another screen: the title, a badge with the model's unread count (when there
 * is one) and a forward chevron, which a spinner replaces while the model is busy. Taps go to the
 * model's click handler, except while busy.
 */
class NavigationButtonComponent(model: NavigationButtonModel) :
    BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model)
{
    /**
     * Set by position in onInitializeLayout; every later hook reads them, so they must be assigned
     * first or the lateinit access throws.
     */
    private lateinit var title: TextView
    private lateinit var indicator: TextView
    private lateinit var spinner: SpinnerView
    private lateinit var chevron: ImageView

    /** Built in code: title, badge, spinner and chevron in a row. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.components_default_horizontal_padding)
        val gap = dpToPx(context, GAP_DP)
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dpToPx(context, ROW_MIN_HEIGHT_DP)
            setPadding(padding, 0, padding, 0)
            isClickable = true
            isFocusable = true
            // The title has zero width and weight 1, so it takes whatever space the badge, spinner
            // and chevron leave and is cut to one line rather than pushing them off the row.
            addView(TextView(context).apply { maxLines = 1 }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(
                TextView(context).apply {
                    gravity = Gravity.CENTER
                    // The badge is exactly BADGE_MIN_SIZE_DP high and at least that wide, so a
                    // single digit gives a square that the rounded background turns into a circle;
                    // longer counts widen it, with 6 dp padding on each side.
                    minWidth = dpToPx(context, BADGE_MIN_SIZE_DP)
                    val badgePadding = dpToPx(context, BADGE_PADDING_DP)
                    setPadding(badgePadding, 0, badgePadding, 0)
                },
                LinearLayout.LayoutParams(WRAP_CONTENT, dpToPx(context, BADGE_MIN_SIZE_DP)).apply { marginStart = gap }
            )
            // The spinner and chevron share the end of the row; onShowSpinner makes only one of
            // them visible at a time.
            addView(SpinnerView(context).setSize(SPINNER_SIZE_DP), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginStart = gap })
            addView(ImageView(context).apply { setImageResource(R.drawable.arrow_forward_16) }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginStart = gap })
        }
    }

    override fun onInitializeLayout(view: View)
    {
        // Children are fetched by index, so the addView order in onCreateView must stay title,
        // badge, spinner, chevron, or these casts fail.
        val row = view as ViewGroup
        title = row.getChildAt(0) as TextView
        indicator = row.getChildAt(1) as TextView
        spinner = row.getChildAt(2) as SpinnerView
        chevron = row.getChildAt(3) as ImageView

        // The row answers taps itself, so that a busy row ignores them even when clicked
        // programmatically.
        detachRootViewClickListener()
        view.setOnClickListener { clicked ->
            if (!model.isBusy)
                // The handler receives the tapped view, which here is the whole row.
                model.onClickHandler?.invoke(clicked)
        }
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        title.setTextAppearance(R.style.TextStyle3_Regular)
        title.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(context))
        chevron.setColorFilter(ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor).get(context))

        // The colour is set after the text appearance so that the theme's colour wins over any
        // colour the style carries.
        indicator.setTextAppearance(R.style.TextStyle4_White_Regular)
        indicator.setTextColor(themeContext.textOnButtonColor.get(context))
        indicator.background = GradientDrawable().apply {
            // Fully rounded whatever the count's width: a circle for one digit, a pill for more.
            cornerRadius = dpToPx(context, BADGE_MIN_SIZE_DP).toFloat()
            setColor(themeContext.buttonColor.get(context))
        }
    }

    override fun onPopulateView()
    {
        title.text = model.title.get(viewContext)
        indicator.visibility = if (model.hasIndicator()) View.VISIBLE else View.GONE
        // Counts above the cap are clipped: 150 shows "99+", while 7 shows "7"; a count of 0 is
        // still written but the badge is hidden.
        indicator.text = if (model.indicatorCount > MAX_SHOWN_COUNT) "$MAX_SHOWN_COUNT+" else model.indicatorCount.toString()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        chevron.visibility = if (busy) View.GONE else View.VISIBLE
        // Disabling the row comes on top of the isBusy check in the click listener.
        rootView.isEnabled = !busy
    }

    companion object
    {
        // These sizes are in dp and are converted with dpToPx when the row is built.
        private const val ROW_MIN_HEIGHT_DP = 52
        private const val GAP_DP = 8
        private const val BADGE_MIN_SIZE_DP = 20
        private const val BADGE_PADDING_DP = 6
        private const val SPINNER_SIZE_DP = 16
        private const val MAX_SHOWN_COUNT = 99

        /** A row of the profile and settings menus titled [title]; taps go to [actionHandler]. */
        @JvmStatic
        fun forProfile(title: String, actionHandler: MNConsumer<NavigationButtonModel>): NavigationButtonComponent =
            NavigationButtonComponent(
                NavigationButtonModel()
                    .setTitle(MNString.fromString(title))
                    .setOnClickHandler(actionHandler)
            )
    }
}
