/*
 * Builds the screen from the space that FlexSpaceAboutSpaceProvider returns for this fragment. The
 * title always shows the space's name; only a valid space goes on to get a "table of contents"
 * line for each course feature, a hosts heading, and one line per host as pages of hosts arrive
 * from the network. The space is read lazily, so the provider runs only once setup reaches it,
 * after create has put the space into the arguments.
 */
package com.syrino.android.features.about.screens

import about.network.FlexSpaceAboutSpaceProvider
import about.network.HostsListConsumer
import android.text.TextUtils
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.members.screens.fetchMemberPages
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** About a flex space: its hosts, and the table of contents of each course it offers. */
class AboutFlexSpaceFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    /**
     * By lazy, the provider is invoked once, on first use in onSetupComponents, and its result is
     * reused for every later read.
     */
    private val aboutSpace by lazy { FlexSpaceAboutSpaceProvider(this).invoke() }

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(aboutSpace.name)
        primaryTitle.attachToFragment(this)
        // The title is set before this check, so an invalid space shows only its name, with no
        // courses and no hosts.
        if (!aboutSpace.isValid()) return
        // Only features that are a Course add a line, and each line's click opens the popup for
        // the course captured in its own lambda.
        aboutSpace.space.features.filterIsInstance<Course<*>>().forEach { course ->
            addBodyComponent(TextComponent.create(R.string.table_of_contents, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM).apply {
                model.setOnClickHandler(MNConsumer { FullTableOfContentsPopup.create(course).show() })
            })
        }
        addBodyComponent(TextComponent.create(R.string.hosts, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM))
        // The value must be a List of MemberData; anything else fails the casts. htmlEncode
        // escapes &, <, > and quotes in each name before it becomes text.
        val showHosts = MNConsumer<Any?> { hosts ->
            (hosts as List<*>).forEach { addBodyComponent(TextComponent.create(TextUtils.htmlEncode((it as MemberData).fullName), TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)) }
        }
        // Each page of hosts shows as it comes, to the last.
        fetchMemberPages({ page, show ->
            NetworkPresenter.getSpaceHosts(this, aboutSpace.id, MNConsumer { HostsListConsumer(this, showHosts, 0).accept(it); show.accept(it) }, HostsListConsumer(this, showHosts, 1), page)
        }) { _, _ -> }
    }

    companion object
    {
        // The space goes into the arguments under "space".
        @JvmStatic
        fun create(space: FlexSpace): MBFragment = AboutFlexSpaceFragment().withArguments("space" to space)
    }
}
