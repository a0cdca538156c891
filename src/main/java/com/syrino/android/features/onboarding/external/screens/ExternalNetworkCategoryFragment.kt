/*
 * Shows the step where a new network's kind is chosen, as a body of components, and binds those
 * kinds to rows of text for a RecyclerView. The fragment starts with a white placeholder and hands
 * it to SwitchAction. replaceBodyComponent is how one body component is exchanged for another. The
 * adapter reads only the category list it was given, with one plain TextView row per entry.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.actions.SwitchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PlaceholderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The network-category step as a list: a spinner first, which SwitchAction case 2 swaps for the
 * list of the model's categories.
 */
class ExternalNetworkCategoryFragment : FullComponentFragment()
{
    /**
     * A fresh category model is made for each fragment instance when the fragment is constructed,
     * and it is held under the shared onboarding base type.
     */
    val viewModel: BaseExternalOnboardingComponentFragmentModel = ExternalNetworkCategoryFragmentModel()
    /**
     * Built with an empty RecyclerModel when the fragment is created, before onSetupComponents
     * runs.
     */
    val listComponent = RecyclerComponent(RecyclerModel())

    override fun onSetupComponents()
    {
        val placeholder = PlaceholderComponent(PlaceholderModel(MNColor.white))
        // Added before the action runs, so the body already holds the placeholder when
        // SwitchAction is handed it.
        addBodyComponent(placeholder)
        runAction(SwitchAction(this, placeholder, 2))
    }

    fun replaceBodyComponent(old: BaseComponent<*, *>, new: BaseComponent<*, *>)
    {
        // Removal comes first; the new component then goes wherever addBodyComponent places it,
        // not necessarily into the old one's slot.
        removeBodyComponent(old)
        addBodyComponent(new)
    }
}

/** The categories, one row each, described by [entityType]; a tap picks one through [onClick]. */
class ExternalNetworkCategoryAdapter(
    val categories: List<SelectableCategory>,
    val entityType: String,
    val onClick: MNConsumer<SelectableCategory>,
    val recycler: RecyclerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    override fun getItemCount(): Int = categories.size

    /**
     * Every row is a bare TextView made in the parent's context; viewType is not read, so all rows
     * share one kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        val category = categories[position]
        (holder.itemView as TextView).text = category.title
        // The listener is set again on every bind and replaces the one a recycled row had, so a
        // tap reports the category the row shows now. For example, a row rebound from position 0
        // to 7 reports categories[7].
        holder.itemView.setOnClickListener { onClick.accept(category) }
    }
}
