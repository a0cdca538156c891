/*
 * Shows a popup titled with the table-of-contents string, whose body holds one text line per
 * section of the course from FullTableOfContentsCourseProvider, in the order of its sections list.
 * create puts the course into the arguments under "course".
 */
package com.syrino.android.features.about.screens

import about.network.FullTableOfContentsCourseProvider
import android.text.TextUtils
import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** A popup listing a course's sections in order. */
class FullTableOfContentsPopup : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.table_of_contents)
        primaryTitle.attachToFragment(this)
        // Each section's toString, with &, <, > and quotes escaped by htmlEncode, becomes one
        // line; an empty sections list leaves the body empty.
        FullTableOfContentsCourseProvider(this).invoke().sections.forEach {
            addBodyComponent(TextComponent.create(TextUtils.htmlEncode(it.toString()), TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM))
        }
    }

    companion object
    {
        // The course goes into the arguments under "course".
        @JvmStatic
        fun create(course: Course<*>): MBFragment = FullTableOfContentsPopup().withArguments("course" to course)
    }
}
