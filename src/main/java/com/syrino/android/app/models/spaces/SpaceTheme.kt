package com.syrino.android.app.models.spaces

import com.syrino.android.app.BuildConstants
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.ThemeContext
import java.io.Serializable

/**
 * The colours a network or space shows its pages in. Being a [ThemeContext], it can be handed to
 * any component model; it adds [borderActiveColor], the outline of a selected item of the space
 * (the chosen space badge on the live set-up screen).
 */
class SpaceTheme(
    override val linkColor: MNColor = BuildConstants.APP_MAIN_COLOR,
    override val headerColor: MNColor = BuildConstants.APP_MAIN_COLOR,
    override val textOnHeaderColor: MNColor = MNColor.white,
    override val buttonColor: MNColor = BuildConstants.APP_MAIN_COLOR,
    override val textOnButtonColor: MNColor = MNColor.white,
    val borderActiveColor: MNColor = buttonColor,
) : ThemeContext, Serializable {

    companion object {
        /** The app's own colours, for a space that has not chosen any (and before sign-in). */
        @JvmField
        val DEFAULT = SpaceTheme()
    }
}
