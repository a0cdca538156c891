package com.syrino.android.ui.components.headers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.title.BaseGutterItem
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.createGutterItem
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * A screen's title bar, showing a [TitleModel]: the left, centre and right gutter items in a row,
 * the centre kept in the middle of the bar whatever the widths of the two sides, over a divider.
 *
 * The view is built in code, inside whatever view the title is given: a screen hands it the slot
 * for its title with [attachToFragment]; a host of components creates it as any other. The colour
 * style picks the bar's background and the colour of its texts and icons:
 * - DEFAULT, DEFAULT_LIGHT and THEME_BUTTON: a light bar with dark content (THEME_BUTTON draws the
 *   items in the theme's link colour);
 * - DEFAULT_DARK: a dark bar with white content;
 * - CUSTOM_LIGHT and CUSTOM_DARK: the model's custom background, light or dark, with dark or white
 *   content to match.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

    private var bar: TitleBarLayout? = null
    private var content: LinearLayout? = null
    private var divider: View? = null
    private var host: Fragment? = null

    // One view component per gutter model, kept while the model is in the title so that its view
    // (and the model's dirty handler) are reused across renders.
    private val items = HashMap<BaseGutterModel<*>, BaseGutterItem<*, *>>()

    /**
     * Shows this title in [fragment]: in [root] when given (the title takes that view over),
     * otherwise in the view with id `top_bar_layout` in each view the fragment makes.
     */
    @JvmOverloads
    fun attachToFragment(fragment: Fragment, root: ViewGroup? = null): TitleComponent {
        if (root != null) {
            attachRootView(root)
            return this
        }
        fragment.view?.let { attachToTitleSlot(fragment, it) }
        // Screens set their components up before their view exists, and make a new view when they
        // come back to the front: the title goes into each (its items move over with hostIn), watched
        // once per screen as some screens attach on every update.
        if (host !== fragment) {
            host = fragment
            fragment.viewLifecycleOwnerLiveData.observe(fragment) { fragment.view?.let { attachToTitleSlot(fragment, it) } }
        }
        return this
    }

    private fun attachToTitleSlot(fragment: Fragment, view: View) {
        val slot = view.findViewById<ViewGroup>(R.id.top_bar_layout)
        if (slot == null) {
            Timber.w("%s has no title slot (top_bar_layout); the title is not shown", fragment.javaClass.simpleName)
            return
        }
        // Now that the screen is shown, its default left action is known for sure.
        model.refreshPrimaryLeftDefault()
        attachRootView(slot)
    }

    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        FrameLayout(parent.context).apply { layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT) }

    override fun onInitializeLayout(view: View) {
        val root = view as ViewGroup
        // The title owns the view it is given: whatever a layout put there makes way for the bar.
        root.removeAllViews()
        // The items take their own taps; the bar itself takes none.
        detachRootViewClickListener()

        val context = root.context
        val titleBar = TitleBarLayout(context)
        val line = View(context)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar, LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.title_bar_height)))
            addView(line, LinearLayout.LayoutParams(MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.pixel_1dp)))
        }
        root.addView(column, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        bar = titleBar
        content = column
        divider = line
    }

    override fun onRenderLayout() {
        val column = content ?: return
        val context = column.context
        val style = model.getColorStyle()

        val background = when (style) {
            TitleColorStyle.CUSTOM_LIGHT, TitleColorStyle.CUSTOM_DARK -> model.customBackgroundColor.get(context)
            TitleColorStyle.DEFAULT_DARK -> MNColor.grey_1.get(context)
            else -> MNColor.white.get(context)
        }
        column.background = GradientDrawable().apply {
            setColor(background)
            // Corner style 1 rounds the top corners, for titles of sheets and cards.
            if (model.getCornerStyle() == CORNER_STYLE_ROUNDED) {
                val radius = context.resources.getDimension(R.dimen.title_bar_corner_radius)
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        }

        divider?.apply {
            visible(model.hasBottomDivider)
            val custom = model.getCustomBottomDividerColor()
            val color = when {
                custom != MNColor.EMPTY -> custom.get(context)
                isDarkBar(style) -> MNColor.grey_2.get(context)
                else -> MNColor.borderColor.get(context)
            }
            setBackgroundColor(color)
        }
    }

    override fun onPopulateView() {
        val titleBar = bar ?: return
        val left = model.getLeftItems()
        val center = model.getCenterItems()
        val right = model.getRightItems()

        // Items whose models left the title stop listening to them.
        val current = (left + center + right).toSet()
        val dropped = items.keys.filter { it !in current }
        for (model in dropped) items.remove(model)?.detachRootView()

        val color = contentColor(model.getColorStyle())
        showItems(titleBar.left, left, color)
        showItems(titleBar.center, center, color)
        showItems(titleBar.right, right, color)
    }

    /** Puts the items of [models] into [gutter] in their order, and only those. */
    private fun showItems(gutter: LinearLayout, models: List<BaseGutterModel<*>>, color: MNColor) {
        models.forEachIndexed { index, gutterModel ->
            val item = items.getOrPut(gutterModel) { createGutterItem(gutterModel) }
            if (!item.hasRootView() || gutter.getChildAt(index) !== item.rootView) {
                item.hostIn(gutter, index)
            }
            item.contentColor = color
        }
        // Whatever follows the items belongs to items that are gone or moved to another gutter.
        while (gutter.childCount > models.size) gutter.removeViewAt(gutter.childCount - 1)
    }

    private fun contentColor(style: TitleColorStyle): MNColor = when {
        isDarkBar(style) -> MNColor.white
        style == TitleColorStyle.THEME_BUTTON -> themeContext.linkColor
        else -> MNColor.textPrimaryColor
    }

    private fun isDarkBar(style: TitleColorStyle): Boolean =
        style == TitleColorStyle.DEFAULT_DARK || style == TitleColorStyle.CUSTOM_DARK

    /**
     * The bar: left and right gutters at its edges, each at most half the bar wide, and the centre
     * gutter in the middle, as wide as the room the wider side leaves on both sides.
     */
    private class TitleBarLayout(context: Context) : ViewGroup(context) {
        val left = gutter(context, Gravity.START or Gravity.CENTER_VERTICAL)
        val center = gutter(context, Gravity.CENTER)
        val right = gutter(context, Gravity.END or Gravity.CENTER_VERTICAL)

        init {
            addView(left)
            addView(center)
            addView(right)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            val sideSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.AT_MOST)
            left.measure(sideSpec, heightSpec)
            right.measure(sideSpec, heightSpec)
            val side = maxOf(left.measuredWidth, right.measuredWidth)
            center.measure(MeasureSpec.makeMeasureSpec((width - 2 * side).coerceAtLeast(0), MeasureSpec.EXACTLY), heightSpec)
            setMeasuredDimension(width, height)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            val width = r - l
            val height = b - t
            val side = maxOf(left.measuredWidth, right.measuredWidth)
            left.layout(0, 0, left.measuredWidth, height)
            right.layout(width - right.measuredWidth, 0, width, height)
            center.layout(side, 0, side + center.measuredWidth, height)
        }

        private fun gutter(context: Context, gravity: Int) = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            this.gravity = gravity
            layoutParams = LayoutParams(WRAP_CONTENT, MATCH_PARENT)
        }
    }

    private companion object {
        const val CORNER_STYLE_ROUNDED = 1
    }
}
