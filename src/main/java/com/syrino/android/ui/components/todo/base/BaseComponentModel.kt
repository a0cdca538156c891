package com.syrino.android.ui.components.todo.base

import android.view.View
import com.syrino.android.app.callbacks.MNConsumer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * State behind one view component. Components never poll their model: a change that should show
 * on screen ends in [markDirty], which tells every dirty handler (the attached component, which
 * re-renders itself, and anyone else listening, such as a pager driver). Setters return the
 * concrete model type [M] so calls can be chained.
 */
abstract class BaseComponentModel<M : BaseComponentModel<M>>
{
    // Copy-on-write, so a handler may add or remove handlers while being notified.
    private val dirtyHandlers = CopyOnWriteArrayList<(Any?) -> Unit>()

    @Suppress("UNCHECKED_CAST")
    private val self: M
        get() = this as M

    /** Hidden models take no space: the component's root view is GONE. */
    var isGone: Boolean = false
        private set

    /** While busy, the component shows its spinner (see [BaseComponent.onShowSpinner]). */
    var isBusy: Boolean = false
        private set

    /**
     * The theme the component takes its link, header and button colours from; the app's own
     * colours unless a space or network theme is given.
     */
    var themeContext: ThemeContext = DefaultThemeContext
        @JvmName("updateThemeContext") set

    /**
     * Called with the clicked view when a view the component listens to is tapped. The component
     * only makes its views clickable while a handler is set, so tap-through to a parent keeps
     * working for models without one; setting it re-renders an attached component for that
     * reason.
     */
    var onClickHandler: ((View) -> Unit)? = null
        set(value)
        {
            field = value
            markDirty()
        }

    /** Anything the caller wants to keep with the model (the data item it shows, a holder). */
    var dataTag: Any? = null
        @JvmName("updateDataTag") set

    /** Tells every dirty handler that the model changed; an attached component re-renders. */
    fun markDirty(): M
    {
        for (handler in dirtyHandlers)
            handler(this)
        return self
    }

    fun addOnDirtyHandler(handler: (Any?) -> Unit): M
    {
        dirtyHandlers.add(handler)
        return self
    }

    /** Removes one registration of the same handler instance. */
    fun removeOnDirtyHandler(handler: (Any?) -> Unit): M
    {
        dirtyHandlers.remove(handler)
        return self
    }

    fun gone(): M = toggleGone(true)

    fun show(): M = toggleGone(false)

    @JvmOverloads
    fun toggleGone(gone: Boolean = true): M
    {
        isGone = gone
        return markDirty()
    }

    @JvmOverloads
    fun toggleVisible(visible: Boolean = true): M = toggleGone(!visible)

    @JvmOverloads
    fun markBusy(busy: Boolean = true): M
    {
        isBusy = busy
        return markDirty()
    }

    fun markIdle(): M = markBusy(false)

    /** Null goes back to the app's default theme. */
    fun setThemeContext(context: ThemeContext?): M
    {
        themeContext = context ?: DefaultThemeContext
        return markDirty()
    }

    /** The handler receives this model when the component is tapped; null removes it. */
    fun setOnClickHandler(handler: MNConsumer<M>?): M
    {
        onClickHandler = handler?.let { consumer -> { _: View -> consumer.accept(self) } }
        return self
    }

    fun setDataTag(tag: Any?): M
    {
        dataTag = tag
        return self
    }
}
