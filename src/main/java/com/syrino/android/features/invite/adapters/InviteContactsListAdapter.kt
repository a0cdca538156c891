package com.syrino.android.features.invite.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.invite.adapters.models.Contacts

/** The device contacts to invite, a row each with the contact's name. */
class InviteContactsListAdapter(private var source: Contacts) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /** Shows [contacts]; the caller tells the list which rows changed. */
    fun updateSource(contacts: Contacts)
    {
        source = contacts
    }

    override fun getItemCount() = source.items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        (holder.itemView as TextView).text = source.items[position].name
    }
}
