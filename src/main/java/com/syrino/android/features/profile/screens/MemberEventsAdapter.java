/*
 * Loads a member's or a space's event instances into a RecyclerView ten at a time, building on
 * PaginatedRecyclerViewAdapter, whose mItems holds the loaded events. fetchMoreItems picks the
 * space or the member endpoint, and EventsFetchCallback sends the results back into onFetchSuccess
 * or onFetchFail. Each bound row shows a mini event card that opens the event's post when tapped.
 * After each successful fetch, the fragment's empty-list text is toggled by whether any events are
 * loaded.
 */
package com.syrino.android.features.profile.screens;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Event;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.List;

public final class MemberEventsAdapter extends PaginatedRecyclerViewAdapter
{
    public final MemberEventsListFragment fragment;

    @Override
    public final int getNumberPerPageForFetch()
    {
        // Both fetch calls also use the literal 10 as the page size and page divisor, so all three
        // must change together.
        return 10;
    }

    public MemberEventsAdapter(MemberEventsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void fetchMoreItems()
    {
        // A space on the fragment takes priority over the member. The next page number comes from
        // the item count: with 20 items loaded, 20 / 10 + 1 = 3.
        if (this.fragment.getSpace() != null)
        {
            // A space's events come by page number: instance indexes count within one event only.
            NetworkPresenter.getSpaceEventInstances(this.fragment, this.fragment.getSpace().getId(), false, this.fragment.getPast(), this.mItems.size() / 10 + 1, 10,
                    new EventsFetchCallback(this, 0),
                    new EventsFetchCallback(this, 1));
            return;
        }
        // Member events page by cursor rather than page number. The cursor is the current instance
        // index of the last loaded event, or null on the first fetch when mItems is empty.
        NetworkPresenter.getMemberEventInstances(this.fragment, Network.current().getId(), this.fragment.member.getId(), this.mItems.size() > 0 ? ((Event) HackUtil.last(this.mItems)).getCurrentInstance().index : null, 10,
                new EventsFetchCallback(this, 0),
                new EventsFetchCallback(this, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Each row is a new FrameLayout that fills the parent's width and wraps its height; the
        // view holder then fills it with the spinner and the card.
        FrameLayout viewGroup = new FrameLayout(parent.getContext());

        viewGroup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EventCardViewHolder(viewGroup);
    }

    @Override
    public final void onBindPaginatedViewHolder(PaginatedRecyclerViewAdapter.ViewHolder rawHolder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates EventCardViewHolder.
        EventCardViewHolder holder = (EventCardViewHolder) rawHolder;
        Event event = (Event) mItems.get(position);

        // A new debounced ActionHandler of type 2 is set on every bind, so a tap opens this
        // position's event. markDirty makes the card pick up the updated model.
        holder.eventCard
            .withHorizontalMarginsRes(R.dimen.pixel_16dp)
            .withVerticalMarginRes(R.dimen.pixel_4dp)
            .getModel()
            .setEvent(event)
            .setOnClickHandler(new MNDebouncer().debouncedConsumer(new ActionHandler(event, 2)))
            .markDirty();
    }

    @Override
    public final void onFetchSuccess(List items)
    {
        // The base adds the new items first, so the empty check below sees the updated list.
        super.onFetchSuccess(items);
        MemberEventsListFragment fragment = this.fragment;
        // The empty-list text is toggled by whether the adapter holds any events after the fetch.
        ViewHelper.toggleViews(fragment.adapter.getItems().isEmpty(), fragment.mEmptyListText);
    }
}
