package com.syrino.android.ui.fragments.component

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.StickyToastView

/**
 * A screen made of view components, in four stacked sections:
 * - the header (titles, bars) at the top;
 * - the body, filling the space left; it scrolls as a whole unless [canBodyScroll] says the
 *   components scroll themselves (a list, a web page), in which case they get its full height;
 * - the informer, a strip above the footer for passing notices (someone is typing);
 * - the footer (a composer, buttons) at the bottom.
 *
 * The subclass adds its components in [onSetupComponents], which runs once, when the screen
 * first has a view (its arguments are there by then); components added later show at once.
 * Components keep their models and views: a screen whose view is made again shows the same
 * components. The screen listens to the models of its components, for [setDirtyListener].
 *
 * Over the top of the body floats a badge ([StickyToastView]) the screen can show and hide, such
 * as "New messages" over a chat ([shouldShowFloatingBadge]).
 *
 * Behind the sections is the container's background: a colour and an image
 * ([withContainerBackgroundColor], [withContainerBackgroundImage]); behind that, the screen's
 * own ([setBackgroundColor]).
 */
abstract class FullComponentFragment : MBFragment()
{
    private enum class Section
    {
        HEADER, BODY, INFORMER, FOOTER
    }

    private val components = Section.values().associateWith { mutableListOf<BaseComponent<*, *>>() }

    // The section views of the current view; null while there is none.
    private val containers = HashMap<Section, LinearLayout>()
    private var bodyScroll: NestedScrollView? = null
    private var contentColumn: LinearLayout? = null
    private var backgroundImage: ImageView? = null

    private var componentsSetUp = false

    // Kept so they apply to a view made later, or again.
    @ColorInt
    private var backgroundColor: Int? = null
    @ColorInt
    private var containerBackgroundColor: Int? = null
    private var containerBackgroundImageUrl: String? = null

    private var floatingBadge: StickyToastView? = null
    private var floatingBadgeStyle: StickyToastView.Style = StickyToastView.Style.DEFAULT
    private var floatingBadgeClickListener: (() -> Unit)? = null

    private var dirtyListener: (() -> Unit)? = null

    /** One instance, so it can be removed from a model again. */
    // A listener that marks a component dirty itself (a toolbar it refreshes) is not called again
    // from within.
    private var notifyingDirty = false
    private val dirtyHandler: (Any?) -> Unit = {
        if (!notifyingDirty)
        {
            notifyingDirty = true
            try { dirtyListener?.invoke() } finally { notifyingDirty = false }
        }
    }

    /** The screen's main title bar, for hosts that show it themselves; none by default. */
    open val primaryTitle: BaseComponent<*, *>?
        get() = null

    /** A second title bar, shown below the first when the screen has one. */
    open val secondaryTitle: BaseComponent<*, *>?
        get() = null

    /** Builds the screen with the add...Component calls; see the class comment. */
    abstract fun onSetupComponents()

    /** Whether the body scrolls as a whole; false for bodies whose components scroll themselves. */
    open fun canBodyScroll(): Boolean = true

    // region Components
    /* ****************************************************************************************** */
    fun addHeaderComponent(vararg component: BaseComponent<*, *>) = add(Section.HEADER, component)

    fun addBodyComponent(vararg component: BaseComponent<*, *>) = add(Section.BODY, component)

    fun addInformerComponent(vararg component: BaseComponent<*, *>) = add(Section.INFORMER, component)

    fun addFooterComponent(vararg component: BaseComponent<*, *>) = add(Section.FOOTER, component)

    fun removeBodyComponent(component: BaseComponent<*, *>)
    {
        if (!components.getValue(Section.BODY).remove(component)) return
        component.model.removeOnDirtyHandler(dirtyHandler)
        removeView(component)
    }

    private fun add(section: Section, added: Array<out BaseComponent<*, *>>)
    {
        for (component in added)
        {
            // A component is shown once: added again, it moves (to the end, or another section).
            components.values.firstOrNull { it.remove(component) }?.let {
                component.model.removeOnDirtyHandler(dirtyHandler)
                removeView(component)
            }
            components.getValue(section).add(component)
            component.model.addOnDirtyHandler(dirtyHandler)
            containers[section]?.let { component.hostIn(it) }
        }
    }

    private fun removeView(component: BaseComponent<*, *>)
    {
        if (!component.hasRootView()) return
        val view = component.rootView
        (view.parent as? ViewGroup)?.takeIf { it in containers.values }?.removeView(view)
    }

    /**
     * Calls [listener] whenever the model of one of the screen's components is marked dirty (a
     * field was edited, an attachment added); null stops.
     */
    fun setDirtyListener(listener: (() -> Unit)?)
    {
        dirtyListener = listener
    }

    /** Renders every component of the screen from its model now. */
    open fun renderAndPopulate()
    {
        components.values.forEach { section -> section.forEach { it.renderAndPopulate() } }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Backgrounds
    /* ****************************************************************************************** */
    fun setBackgroundColor(@ColorInt color: Int)
    {
        backgroundColor = color
        view?.setBackgroundColor(color)
    }

    fun setBackgroundColorRes(@ColorRes res: Int)
    {
        setBackgroundColor(resolveColor(res))
    }

    /** The colour behind the sections, over the screen's background and image. */
    fun withContainerBackgroundColor(@ColorInt color: Int): FullComponentFragment
    {
        containerBackgroundColor = color
        contentColumn?.setBackgroundColor(color)
        return this
    }

    fun withContainerBackgroundColorRes(@ColorRes res: Int): FullComponentFragment = withContainerBackgroundColor(resolveColor(res))

    fun clearContainerBackgroundImage(): FullComponentFragment = withContainerBackgroundImage("")

    /** The image behind the sections, cropped to fill the screen; an empty URL takes it away. */
    fun withContainerBackgroundImage(url: String): FullComponentFragment
    {
        containerBackgroundImageUrl = url
        backgroundImage?.let { showBackgroundImage(it, url) }
        return this
    }

    private fun showBackgroundImage(view: ImageView, url: String)
    {
        if (url.isBlank())
        {
            view.setImageDrawable(null)
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.load(url, null) { loaded -> if (!loaded) view.visibility = View.GONE }
    }
    /* ****************************************************************************************** */
    // endregion

    // region Floating badge
    /* ****************************************************************************************** */
    /**
     * The floating badge's text (a string resource); 0 for none. Kept, like the badge's other
     * settings, for a view made later or again.
     */
    @StringRes
    var floatingBadgeTitle: Int = 0
        @JvmName("changeFloatingBadgeTitle")
        set(value)
        {
            field = value
            floatingBadge?.let { applyFloatingBadgeTitle(it) }
        }

    /**
     * Whether the floating badge is shown: it slides in when this turns true and out when it turns
     * false.
     */
    var shouldShowFloatingBadge: Boolean = false
        @JvmName("changeShouldShowFloatingBadge")
        set(value)
        {
            field = value
            floatingBadge?.let { applyFloatingBadgeVisibility(it) }
        }

    // The screens set the badge both ways (setX(...) and x = ...); the setters below serve the
    // first, the properties' own setters (renamed for the JVM) the second.

    fun setFloatingBadgeTitle(@StringRes title: Int)
    {
        floatingBadgeTitle = title
    }

    fun setShouldShowFloatingBadge(show: Boolean)
    {
        shouldShowFloatingBadge = show
    }

    /** The floating badge's colours. */
    fun setFloatingBadgeStyle(style: StickyToastView.Style)
    {
        floatingBadgeStyle = style
        floatingBadge?.style = style
    }

    /** Runs [listener] when the floating badge is tapped; the badge stays until it is hidden. */
    fun setFloatingBadgeClickListener(listener: (() -> Unit)?)
    {
        floatingBadgeClickListener = listener
    }

    private fun applyFloatingBadgeTitle(badge: StickyToastView)
    {
        if (floatingBadgeTitle != 0) badge.setTitle(floatingBadgeTitle) else badge.setTitle(null)
    }

    private fun applyFloatingBadgeVisibility(badge: StickyToastView)
    {
        if (shouldShowFloatingBadge) badge.show() else badge.hide()
    }
    /* ****************************************************************************************** */
    // endregion

    // region Navigation
    /* ****************************************************************************************** */
    /** Closes the screen without asking it (no back listener). */
    fun dismiss()
    {
        FragmentNavigator.removeFragment(this)
    }

    override fun canScrollUp(): Boolean = bodyScroll?.canScrollVertically(-1) ?: false

    override fun canScrollDown(): Boolean = bodyScroll?.canScrollVertically(1) ?: false

    override fun onUpdateFragmentView(intent: Intent)
    {
        super.onUpdateFragmentView(intent)
        if (isViewAvailable())
            renderAndPopulate()
    }
    /* ****************************************************************************************** */
    // endregion

    // region View
    /* ****************************************************************************************** */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val context = inflater.context
        val root = FrameLayout(context).apply {
            id = R.id.full_component_root
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // A screen stacked over another takes the taps on its empty parts, which would
            // otherwise reach the screen under it.
            isClickable = true
            backgroundColor?.let { setBackgroundColor(it) }
        }

        val image = ImageView(context).apply {
            id = R.id.full_component_background_image
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }
        root.addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        backgroundImage = image
        containerBackgroundImageUrl?.let { showBackgroundImage(image, it) }

        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            containerBackgroundColor?.let { setBackgroundColor(it) }
        }
        root.addView(column, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        contentColumn = column

        fun section(id: Int): LinearLayout = LinearLayout(context).apply {
            this.id = id
            orientation = LinearLayout.VERTICAL
        }

        val header = section(R.id.full_component_header)
        // The title slot that TitleComponent.attachToFragment looks for, above the header components.
        header.addView(FrameLayout(context).apply { id = R.id.top_bar_layout })
        column.addView(header, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // The body's frame holds the body and, floating over its top, the badge.
        val bodyFrame = FrameLayout(context)
        column.addView(bodyFrame, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        val body = section(R.id.full_component_body)
        if (canBodyScroll())
        {
            val scroll = NestedScrollView(context).apply { isFillViewport = true }
            scroll.addView(body, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            bodyFrame.addView(scroll, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            bodyScroll = scroll
        }
        else
            bodyFrame.addView(body, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        val badge = StickyToastView(context).apply {
            style = floatingBadgeStyle
            setOnClickListener { floatingBadgeClickListener?.invoke() }
        }
        applyFloatingBadgeTitle(badge)
        bodyFrame.addView(badge, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = context.resources.getDimensionPixelSize(R.dimen.full_component_floating_badge_margin)
        })
        // A badge shown before this view existed is there at once; hidden is its starting state.
        if (shouldShowFloatingBadge) badge.show()
        floatingBadge = badge

        val informer = section(R.id.full_component_informer)
        column.addView(informer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val footer = section(R.id.full_component_footer)
        column.addView(footer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        containers[Section.HEADER] = header
        containers[Section.BODY] = body
        containers[Section.INFORMER] = informer
        containers[Section.FOOTER] = footer

        // Components from an earlier view of this screen move into the new one.
        for ((sectionKey, list) in components)
            list.forEach { it.hostIn(containers.getValue(sectionKey)) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        if (!componentsSetUp)
        {
            componentsSetUp = true
            onSetupComponents()
        }
    }

    override fun onDestroyView()
    {
        containers.clear()
        floatingBadge = null
        bodyScroll = null
        contentColumn = null
        backgroundImage = null
        super.onDestroyView()
    }

    override fun onDestroy()
    {
        components.values.forEach { section -> section.forEach { it.model.removeOnDirtyHandler(dirtyHandler) } }
        super.onDestroy()
    }
    /* ****************************************************************************************** */
    // endregion
}
