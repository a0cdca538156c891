/*
 * Fills a list with one text row per space of a collection, fetched once when the components are
 * set up. The adapter holds the SpaceData items, and its one binder accepts every item, so the
 * rows follow the order of the fetched page. On success the page's items are appended, the whole
 * list is redrawn and a further action runs; on failure the error dialog opens.
 */
package com.syrino.android.features.flexspaces.fragments

import app.actions3.DispatchAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.space.SpaceData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

/**
 * A collection of flex spaces (argument "collection", its id), listed in [recyclerHost] by name
 * as the API answers it; a tap opens the space.
 */
class FlexSpaceCollectionFragment : FullComponentFragment()
{
    private val spaces = LegacyComponentAdapter<SpaceData>().apply {
        registerComponentBinder(object : ComponentBinder<SpaceData>
        {
            override fun createComponent(): BaseComponent<*, *> = TextComponent.create("", TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM)

            // Returning true for every item makes this binder serve every row, so every row is a
            // TextComponent.
            override fun canBind(data: SpaceData) = true

            // Rows are reused, so the text and the tap target are set again on each bind; the
            // click handler captures this row's data, so a reused row opens the space it now
            // shows.
            override fun populateComponent(component: BaseComponent<*, *>, data: SpaceData)
            {
                (component as TextComponent).model.setText(MNString.fromString(data.name))
                    .setOnClickHandler { sendNavigationCommand(NavigateToSpace(data.id)) }.markDirty()
            }
        })
    }

    val recyclerHost = RecyclerComponent(RecyclerModel().setAdapter(spaces))

    override fun canBodyScroll() = false

    override fun onSetupComponents()
    {
        addBodyComponent(recyclerHost)
        // A missing "collection" argument gives the id 0. Each page received is added after the
        // items already held, and notifyDataSetChanged redraws every row before the action runs.
        NetworkPresenter.getFlexSpaceCollection(this, getArgumentSafe("collection", 0L), { page ->
            spaces.items += page.items
            spaces.notifyDataSetChanged()
            DispatchAction(this, 12).run()
        }, DialogUtil::showError)
    }

    companion object
    {
        @JvmStatic
        fun create(collectionId: Long): MBFragment = FlexSpaceCollectionFragment().withArguments("collection" to collectionId)
    }
}
