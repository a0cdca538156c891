/*
 * Takes one segment search reply, tied to the query it was sent for. Type 0 takes the result list,
 * and any other type takes the error. A reply is applied only while the search field's trimmed
 * text still equals that query. Replies to older queries are dropped without touching segments or
 * the loading flag.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.presenters.utils.HackUtil;

import java.io.Serializable;
import java.util.ArrayList;

import timber.log.Timber;

public final class SegmentListCallback implements MNConsumer, Serializable
{
    public final int type;
    public final SearchSegmentFragment fragment;
    public final String query;

    public SegmentListCallback(SearchSegmentFragment fragment, String query, int i)
    {
        this.type = i;
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        switch (this.type)
        {
            case 0 :
                SearchSegmentFragment fragment = this.fragment;
                final String str = this.query;
                ListData<SegmentData> listData = (ListData<SegmentData>) obj;

                if (fragment.mEditText.getTrimmedText().equals(str))
                {
                    // Edits that trim to the same text each get an answer: the last one stands.
                    fragment.segments.clear();
                    // A null or empty result leaves segments empty and marks that no more pages
                    // follow.
                    if (!HackUtil.isNullOrEmpty(listData.items))
                    {
                        // A full page of 100 means more may follow: 100 items sets hasMore to
                        // true, 99 sets it to false.
                        fragment.hasMore = listData.items.size() >= 100;
                        fragment.segments.addAll(new ArrayList<>(listData.items));
                    }
                    else
                    {
                        fragment.hasMore = false;
                    }

                    // The adapter is notified even when the result is empty, so the list shows the
                    // cleared state.
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loading = false;
                    return;
                }
                return;
            default :
                final int j = SearchSegmentFragment.DEFAULT_ARG;

                SearchSegmentFragment fragment2 = this.fragment;
                final String str2 = this.query;
                CommandError commandError = (CommandError) obj;

                // Errors are logged for every query, current or old, but only the current query's
                // failure clears loading.
                Timber.e("Failed to fetch Segment List: %s", commandError.getMessage());
                if (fragment2.mEditText.getTrimmedText().equals(str2))
                {
                    fragment2.loading = false;
                    return;
                }
                return;
        }
    }

}
