/*
 * Builds a collapsing header with left and right buttons, badges, a background image, an avatar
 * and titles, all filled from its model. Callers can swap click listeners and look options through
 * setters that return the component, so calls can be chained. onInitializeLayout wires each click
 * once to a listener field. onPopulateView binds the model data. onRenderLayout applies the corner
 * and background styles held in fields, so these must be set before rendering to take effect.
 */
package com.syrino.android.ui.components.headers

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel) : BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model) {
    private val binding by AutoComponentViewBinding<DynamicTitleHeaderComponent, ComponentDynamicTitleHeaderBinding>(this) {
        ComponentDynamicTitleHeaderBinding.bind(rootView)
    }

    // Callbacks & Listeners
    private var leftButtonClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { model.onLeftButtonClicked() }
    /**
     * Like the left listener, this defaults to the model's handler. The tag and image listeners
     * start as null, so those clicks do nothing until a setter supplies one.
     */
    private var rightButtonClickListener: MNConsumer<DynamicTitleHeaderComponent> = MNConsumer { model.onRightButtonClicked() }
    private var tagClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null
    private var imageClickListener: MNConsumer<DynamicTitleHeaderComponent>? = null

    // View Attributes
    private var backgroundStyle: BackgroundStyle = BackgroundStyle.TRANSPARENT
    /**
     * Only CORNER_STYLE_SQUARED or CORNER_STYLE_ROUNDED match a branch in onRenderLayout. Any
     * other value leaves the title bar background untouched.
     */
    private var cornerStyle: Int = CORNER_STYLE_SQUARED

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // These lambdas read the listener field at click time, so a setter called after
        // initialization still takes effect without rewiring.
        binding.leftButton.setOnClickListener { leftButtonClickListener.accept(this) }
        binding.rightButton.setOnClickListener { rightButtonClickListener.accept(this) }
        binding.backgroundImage.setOnClickListener { imageClickListener?.accept(this) }
        binding.bottomBadge.setOnClickListener { tagClickListener?.accept(this) }

        val appBarLayout = binding.appBarLayout
        // Queued on the view's message queue, so setupHeader runs later instead of during
        // initialization.
        appBarLayout.post { setupHeader(appBarLayout) }

        binding.avatar.alpha = 0.99f
    }

    override fun onPopulateView() {
        binding.leftButton.apply {
            if (model.hasLeftIcon()) {
                visible()
                setImageResource(model.leftIconResId)
                // Each visible icon is tinted with the theme's text-on-header color.
                paintColor(themeContext.textOnHeaderColor)
            } else {
                invisible()
            }
        }

        binding.bottomBadge.toggleVisibilityWithAction(model.hasBottomBadge()) { onBindBottomBadge() }
        // The top badge is suppressed whenever a right icon exists, so with both present only the
        // right button appears.
        binding.topBadge.toggleVisibilityWithAction((model.hasTopBadge() && !model.hasRightIcon())) { onBindTopBadge() }

        binding.rightButton.apply {
            if (model.hasRightIcon()) {
                visible()
                setImageResource(model.rightIconResId)
                paintColor(themeContext.textOnHeaderColor)
            } else {
                invisible()
            }
        }

        // There is no else branch: showing or hiding the image is decided in setupHeader, not
        // here.
        if (model.hasImageUrl()) {
            binding.backgroundImage.load(model.imageUrl)
        }

        binding.playButton.visible(model.hasPlayIcon())

        // Each toggle pairs a model flag with one of the bind methods below, which fill in the
        // view's content.
        binding.avatar.toggleVisibilityWithAction(model.hasAvatarUrl()) { onBindAvatar() }

        binding.divider.setBackgroundColor(themeContext.headerColor)

        binding.collapsingToolbarLayout.setContentScrimColor(themeContext.headerColor.get(this))

        binding.title.toggleVisibilityWithAction(model.hasTitle()) { onBindTitle() }
        // The collapsed and expanded titles share one flag and one model title.
        binding.expandedTitle.toggleVisibilityWithAction(model.hasTitle()) { onBindExpandedTitle() }
        binding.expandedContext.toggleVisibilityWithAction(model.hasContext()) { onBindExpandedContext() }
    }

    override fun onRenderLayout() {
        binding.barLayout.let { titleBar ->
            when (cornerStyle) {
                CORNER_STYLE_SQUARED -> titleBar.setBackgroundResource(R.drawable.gradient_title_bar_overlay)
                CORNER_STYLE_ROUNDED -> titleBar.setBackgroundResource(R.drawable.gradient_title_bar_overlay_rounded_top)
            }
        }

        binding.appBarLayout.let { appBarLayout ->
            when (backgroundStyle) {
                BackgroundStyle.TRANSPARENT -> appBarLayout.background = null
                // WHITE sets a solid resource color. TRANSPARENT removes the background drawable
                // entirely.
                BackgroundStyle.WHITE -> appBarLayout.setBackgroundColor(resolveColor(R.color.white))
            }
        }
    }

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    /**
     * Every setter stores its value and returns this. For example,
     * setCornerStyle(CORNER_STYLE_ROUNDED).setBackgroundStyle(BackgroundStyle.WHITE) chains both
     * calls before rendering.
     */
    fun setLeftButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        leftButtonClickListener = listener
        return this
    }

    fun setRightButtonOnClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        rightButtonClickListener = listener
        return this
    }

    fun setTagClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        tagClickListener = listener
        return this
    }

    fun setCornerStyle(style: Int): DynamicTitleHeaderComponent {
        cornerStyle = style
        return this
    }

    fun setImageClickListener(listener: MNConsumer<DynamicTitleHeaderComponent>): DynamicTitleHeaderComponent {
        imageClickListener = listener
        return this
    }

    fun setBackgroundStyle(style: BackgroundStyle): DynamicTitleHeaderComponent {
        backgroundStyle = style
        return this
    }

    /* ----------------------------
       Binding
       ---------------------------- */

    private fun onBindBottomBadge() {
        // The rounded style is applied only when the theme provides one. Otherwise the badge keeps
        // its layout styling.
        themeContext.getRoundedTextViewStyle()?.apply(binding.bottomBadge)
        binding.bottomBadge.text = model.bottomBadgeText
    }

    private fun onBindTopBadge() {
        themeContext.getRoundedTextViewStyle()?.apply(binding.topBadge)
        binding.topBadge.text = model.topBadgeText
    }

    private fun onBindAvatar() {
        binding.avatar.load(model.avatarUrl)
    }

    private fun onBindTitle() {
        binding.title.text = model.title
    }

    private fun onBindExpandedTitle() {
        binding.expandedTitle.text = model.title
    }

    private fun onBindExpandedContext() {
        binding.expandedContext.text = model.context
    }

    /* ----------------------------
       Utils
       ---------------------------- */

    // Runs once the app bar has been laid out
    private fun setupHeader(appBarLayout: View) {
        // The image's visibility is set only in this deferred step from onInitializeLayout, while
        // its content is loaded in onPopulateView.
        if (model.hasImageUrl()) {
            binding.backgroundImage.visible()
        } else {
            binding.backgroundImage.invisible()
        }
        // Asks the app bar to measure and lay out again after the image's visibility has changed.
        appBarLayout.requestLayout()
    }

    /* ----------------------------
       Model
       ---------------------------- */

    enum class BackgroundStyle {
        TRANSPARENT,
        WHITE
    }

    companion object {
        /**
         * These two values are the only ones onRenderLayout handles when it picks the title bar
         * drawable.
         */
        const val CORNER_STYLE_SQUARED: Int = 0
        const val CORNER_STYLE_ROUNDED: Int = 1
    }
}
