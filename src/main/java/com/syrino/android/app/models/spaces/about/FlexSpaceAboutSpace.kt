package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.FlexSpace
import java.io.Serializable

/**
 * The flex space an about page describes. The page is opened with the space as it was when
 * tapped (possibly [FlexSpace.EMPTY] when the argument is missing), so [isValid] tells the page
 * whether there is anything to show.
 */
class FlexSpaceAboutSpace(val space: FlexSpace) : Serializable {

    val id: Long
        get() = space.id

    val name: String
        get() = space.name

    fun isValid(): Boolean = space.isValid()
}
