/*
 * Each prompt gets a plain TextView built in code, with nothing inflated, and binding sets its
 * text to the prompt's title. The list is fixed when the adapter is built, so the count and the
 * contents follow that list.
 */
package com.syrino.android.features.carousel.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.PromptData

/** The discovery carousel's advertisement cards, one a prompt, showing its title. */
class AdvertisementCardAdapter(private val prompts: List<PromptData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * getOrNull gives null for a position outside the list, such as -1 or the size, where
     * onBindViewHolder's direct index would throw.
     */
    fun getItem(position: Int): PromptData? = prompts.getOrNull(position)

    override fun getItemCount(): Int = prompts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        (holder.itemView as TextView).text = prompts[position].title
    }
}
