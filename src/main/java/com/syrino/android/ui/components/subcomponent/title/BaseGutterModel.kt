package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One item in a gutter (left, centre or right) of a title bar. The title model keys its items by
 * [id], so setting an item under an id it already has replaces that item in place; the title
 * component shows each item with a view of its kind.
 *
 * Beyond showing, hiding and the busy spinner of every model, an item can be disabled (shown
 * dimmed, taps ignored), hidden (keeping its space, unlike gone), marked with a coach mark dot,
 * and given the title bar's default margin on its outer side.
 */
abstract class BaseGutterModel<M : BaseGutterModel<M>> : BaseComponentModel<M>() {

    @Suppress("UNCHECKED_CAST")
    private val self: M
        get() = this as M

    /** The slot this item fills in its title bar ("ID:Title", "ID:Primary_Left_Action", ...). */
    var id: String = ""
        @JvmName("readId") get
        @JvmName("updateId") set

    var isEnabled: Boolean = true
        private set

    /** Hidden items keep their space in the bar, so the items around them do not move. */
    var isHidden: Boolean = false
        private set

    var isCoachmarkShown: Boolean = false
        private set

    var hasDefaultLeftMargin: Boolean = false
        private set

    var hasDefaultRightMargin: Boolean = false
        private set

    fun getId(): String = id

    fun setId(id: String): M {
        this.id = id
        return self
    }

    fun markEnabled(enabled: Boolean): M {
        isEnabled = enabled
        return markDirty()
    }

    fun toggleHidden(hidden: Boolean): M {
        isHidden = hidden
        return markDirty()
    }

    fun setCoachmarkShown(shown: Boolean): M {
        isCoachmarkShown = shown
        return markDirty()
    }

    /** Keeps the item off the bar's left edge, for items with a text of their own. */
    fun setDefaultLeftMargin(): M {
        hasDefaultLeftMargin = true
        return markDirty()
    }

    /** Keeps the item off the bar's right edge. */
    fun setDefaultRightMargin(): M {
        hasDefaultRightMargin = true
        return markDirty()
    }
}
