/*
 * When a badge is accepted, opens a small dialog titled with the sort label. The dialog lists the
 * given sort actions and shows the action for the sort now applied in bold.
 */
package app.search.ui

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

import java.io.Serializable

/**
 * The three sort types are compared with the model's current sort to decide which action gets
 * marked.
 */
class SortDialogConsumer(
    val spaceFilterActions: ArrayList<ActionWithTitle>,
    val fragment: SearchFragment,
    val searchModel: SearchFragmentModel,
    val relevanceDescSortType: SearchFragmentModel.SearchSort,
    val dateCreatedDescSortType: SearchFragmentModel.SearchSort,
    val dateCreatedAscSortType: SearchFragmentModel.SearchSort
) : MNConsumer<BadgeModel>, Serializable {

    override fun acceptThrows(badge: BadgeModel) {
        SmallDialogBuilder()
            .apply {
                withTitle(R.string.sorted_by)
                for (spaceFilterAction in spaceFilterActions) {
                    // Actions are matched by their resolved title text. An action whose title
                    // matches none of the three string resources keeps the plain style.
                    val sortTitle = spaceFilterAction.title.get(fragment)
                    // Bold the action that matches the currently applied sort.
                    val canEmphasize = when (sortTitle) {
                        MNString.fromStringRes(R.string.top_sort).get(fragment) -> searchModel.currentSearchSortType == relevanceDescSortType
                        MNString.fromStringRes(R.string.newest_sort).get(fragment) -> searchModel.currentSearchSortType == dateCreatedDescSortType
                        MNString.fromStringRes(R.string.oldest_sort).get(fragment) -> searchModel.currentSearchSortType == dateCreatedAscSortType
                        else -> false
                    }

                    // The style is written onto the shared action object on every call, so an
                    // action that was bold before goes back to plain after the sort changes.
                    spaceFilterAction.style = if (canEmphasize) {
                        ButtonStyle.NAVIGATION_BOLD
                    } else {
                        ButtonStyle.NAVIGATION
                    }
                    addAction(spaceFilterAction)
                }
            }
            .show()
    }
}
