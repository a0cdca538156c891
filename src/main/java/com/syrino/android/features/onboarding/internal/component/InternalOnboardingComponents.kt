/*
 * Builds the header and footer of internal onboarding screens in code rather than from a layout
 * resource. The header stacks three text views in falling sizes. Each one is filled when populated
 * by a HeaderTextBinder given its index. The footer holds three buttons in a fixed order: back,
 * action, next. Each click goes to a FooterClickListener carrying the button's index. While the
 * component is busy, only the next button is disabled.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.onboarding.components.FooterClickListener
import app.onboarding.components.HeaderTextBinder
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.CustomTextView

/** The titles over an internal onboarding screen, biggest first. */
class InternalOnboardingHeaderModel(val superTitle: String, val subTitle: String, val secondaryTitle: String = "") :
    BaseComponentModel<InternalOnboardingHeaderModel>()

/**
 * Header component for the title block at the top of an internal onboarding screen.
 */
class InternalOnboardingHeaderComponent(model: InternalOnboardingHeaderModel) :
    BaseComponent<InternalOnboardingHeaderComponent, InternalOnboardingHeaderModel>(model)
{
    /**
     * Stays empty until onInitializeLayout runs, so populating before then binds nothing.
     */
    private var titles: List<CustomTextView> = emptyList()

    /**
     * Returns 0 because there is no layout resource; the view tree is built in onCreateView
     * instead.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        // The sizes are 24, 16 and 14 sp, in child order 0 to 2; onPopulateView hands those same
        // indexes to the binder.
        listOf(24f, 16f, 14f).forEach { size -> addView(CustomTextView(context).apply { textSize = size }) }
    }

    override fun onInitializeLayout(view: View)
    {
        // The casts rely on onCreateView's tree, a ViewGroup whose first three children are
        // CustomTextViews. Any other tree would throw.
        titles = (0..2).map { (view as ViewGroup).getChildAt(it) as CustomTextView }
    }

    override fun onRenderLayout() = Unit

    /**
     * Each title view gets its own HeaderTextBinder, built from this component and the title's
     * index.
     */
    override fun onPopulateView() = titles.forEachIndexed { index, title -> HeaderTextBinder(this, index).invoke(title) }
}

/** What the buttons of an internal onboarding footer tell the screen. */
interface InternalOnboardingFooterHandler
{
    // BaseInternalOnboardingFragmentModel answers this by passing the back press to
    // FragmentNavigator.
    fun signalBackButtonClicked()
    // In BaseInternalOnboardingFragmentModel this starts the ABORT strategy, which closes every
    // open onboarding screen.
    fun signalActionButtonClicked()
    fun signalNextButtonClicked()
}

/** The footer's buttons: back, an optional action ([actionText] 0 for none) and next, busy while its step runs. */
class InternalOnboardingFooterModel(val handler: InternalOnboardingFooterHandler, val nextText: Int, val actionText: Int = 0) :
    BaseComponentModel<InternalOnboardingFooterModel>()
{
    /**
     * Undoes markBusy; the screening questions screen calls this when sending its answers fails.
     */
    fun markNextButtonIdle() = markIdle()
}

class InternalOnboardingFooterComponent(model: InternalOnboardingFooterModel) :
    BaseComponent<InternalOnboardingFooterComponent, InternalOnboardingFooterModel>(model)
{
    /**
     * Reads the model's handler on every access instead of keeping its own copy.
     */
    val handler: InternalOnboardingFooterHandler
        get() = model.handler

    override fun getLayoutResource(): Int = 0

    // Back, action and next, in the order of the click listener's indexes.
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = LinearLayout(parent.context).apply {
        // The list index becomes the button's child position and its click-listener index: 0 is
        // back, 1 is action, 2 is next.
        listOf(R.string.onboarding_back, model.actionText, model.nextText).forEachIndexed { index, label ->
            addView(Button(context).apply {
                // A label of 0 hides the button without removing it. With the default actionText
                // of 0, the action button stays as child 1, so next is still child 2.
                if (label != 0) setText(label) else visibility = View.GONE
                setOnClickListener(FooterClickListener(this@InternalOnboardingFooterComponent, index))
            })
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    /**
     * Child 2 is always the next button. Busy true disables only next, while back and action stay
     * tappable.
     */
    override fun onShowSpinner(busy: Boolean)
    {
        ((rootView as ViewGroup).getChildAt(2)).isEnabled = !busy
    }
}
