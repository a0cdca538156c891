package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A flex space (argument "space") under its name; only what the dispatchers call is here. */
class FlexSpaceFragment : FullComponentFragment() {
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    var space: FlexSpace = FlexSpace()
        get() = if (field.id == 0L) getArgumentSafe("space", field) else field
        private set

    val primarySpaceContext: FlexSpace
        get() = space

    override fun onSetupComponents() {
        primaryTitle.attachToFragment(this)
        updateSpace(space)
    }

    /** Shows [space] as it now stands (after a join, say). */
    fun updateSpace(space: FlexSpace) {
        this.space = space
        primaryTitle.model.updateTitle(space.name).setThemeContext(space).markDirty()
    }

    companion object {
        @JvmStatic
        fun create(space: FlexSpace): MBFragment = FlexSpaceFragment().withArguments("space" to space)
    }
}
