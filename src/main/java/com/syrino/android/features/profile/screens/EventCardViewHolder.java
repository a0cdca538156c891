/*
 * Row holder for the paginated events list. It puts a loading spinner and a mini event card in the
 * same FrameLayout and exposes them as the loading view and the content view. This lets the
 * paginated adapter base choose which one a row shows.
 */
package com.syrino.android.features.profile.screens;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.SpinnerView;

public final class EventCardViewHolder extends PaginatedRecyclerViewAdapter.ViewHolder
{
    public final MiniEventCardComponent eventCard;
    public final SpinnerView loadingSpinner;

    public EventCardViewHolder(FrameLayout itemView)
    {
        super(itemView);

        this.loadingSpinner = new SpinnerView(itemView.getContext())
            .setColor(SpinnerView.Color.LIGHT)
            .setSize(48);

        // The card is built around an empty Event so that it has a model and a view before any
        // real event is bound.
        this.eventCard = MiniEventCardComponent.create(new Event(new EventData()));
        this.eventCard.createView(ViewGroupKt.getInflater(itemView), itemView);

        // The spinner is added first, so the card draws above it in the FrameLayout.
        itemView.addView(this.loadingSpinner);
        itemView.addView(this.eventCard.getRootView());

        ((FrameLayout.LayoutParams) loadingSpinner.getLayoutParams()).gravity = Gravity.CENTER;
    }

    @Override
    public final View getContentView() { return this.eventCard.getRootView(); }

    @Override
    public final View getLoadingView() { return this.loadingSpinner; }
}
