package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.recycler.MNRecyclerView

/**
 * Asks for the member's location: typing searches the places, a tap takes one and, unless the
 * profile editor opened the picker, saves it; [committing] is set once a place is taken (and
 * cleared when its save fails).
 */
class SearchLocationFragment : PromptFragment()
{
    @JvmField var committing = false
    val locationLoader = lazy(LocationLoaderFactory)
    val adapterLazy = lazy { PlacesAdapter() }
    lateinit var resultsList: MNRecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.search_location_fragment, container, false)
        TitleComponent(TitleModel.createFor(this).setTitle(R.string.location).markDirty()).attachToFragment(this, view.findViewById(R.id.top_bar_layout))
        resultsList = view.findViewById(R.id.location_list)
        resultsList.layoutManager = LinearLayoutManager(inflater.context)
        resultsList.adapter = adapterLazy.value
        locationLoader.value.onLoaded = MNConsumer {
            adapterLazy.value.notifyDataSetChanged()
            SearchLocationCallback(this, 1).accept(it)
        }
        // As the search bar's SwitchAction 15 does: old places go before the new query is set.
        view.findViewById<EditText>(R.id.location_edit).doAfterTextChanged {
            locationLoader.value.clear()
            locationLoader.value.setSearchQuery(it.toString().trim())
            adapterLazy.value.notifyDataSetChanged()
        }
        return view
    }

    fun commitLocation(place: String)
    {
        // Tapped again before the picker closed, a place would go back from the screen beneath too.
        if (committing) return
        committing = true
        User.current().newLocation = place
        if (!mSaveOnServer)
        {
            FragmentNavigator.handleBackPressed()
            return
        }
        LoadingDialog.showDark()
        User.current().commitChanges(this, DeferredSwitchAction(this, 5), SearchLocationCallback(this, 0))
    }

    /** One row a place; a tap takes it. */
    inner class PlacesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        override fun getItemCount() = locationLoader.value.locations.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
        {
            val place = locationLoader.value.locations[position]
            (holder.itemView as TextView).text = place
            holder.itemView.setOnClickListener { commitLocation(place) }
        }
    }
}
