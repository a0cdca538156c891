/*
 * Takes the outcome of an event instance fetch for MemberEventsAdapter. Type 0 receives a page of
 * results, and any other type receives the error. A success turns each EventInstanceData into an
 * Event in server order and passes the list to onFetchSuccess. An error goes straight to
 * onFetchFail.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.json.EventInstanceData;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.models.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class EventsFetchCallback implements MNConsumer, Serializable
{
    public final int type;
    public final MemberEventsAdapter adapter;

    public EventsFetchCallback(MemberEventsAdapter adapter, int i)
    {
        this.type = i;
        this.adapter = adapter;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        switch (this.type)
        {
            case 0 :
                MemberEventsAdapter adapter =
                        this.adapter;
                ListData<EventInstanceData> res = (ListData<EventInstanceData>) obj;
                List<Event> events = new ArrayList<>();
                // An empty page still reaches onFetchSuccess, as an empty list.
                for (EventInstanceData eventInstanceData : res.items)
                {
                    // Each instance becomes its own Event, so one event with two instances in the
                    // page gives two rows.
                    events.add(new Event(EventData.createFromInstance(eventInstanceData)));
                }
                adapter.onFetchSuccess(events);
                return;
            default :
                CommandError commandError = (CommandError) obj;
                this.adapter.onFetchFail(commandError);
                return;
        }
    }
}
