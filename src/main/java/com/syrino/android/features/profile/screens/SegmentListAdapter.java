/*
 * Shows the segments held in the fragment's segments list, which is read anew on every count, item
 * and id call. Each row is a CustomTextView tagged with a SegmentViewHolder, and a tap copies the
 * bound segment's title into the fragment's mEditText.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.ui.views.CustomTextView;

/**
 * The segments found for the typed text; tapping one puts its title in the field, so Done picks it.
 */
public final class SegmentListAdapter extends BaseAdapter
{
    private final SearchSegmentFragment fragment;

    public SegmentListAdapter(SearchSegmentFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public int getCount() { return fragment.segments.size(); }

    @Override public SegmentData getItem(int position) { return fragment.segments.get(position); }

    @Override public long getItemId(int position) { return getItem(position).id; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SegmentViewHolder holder;
        if (convertView == null)
        {
            holder = new SegmentViewHolder();
            holder.textView = new CustomTextView(parent.getContext());
            convertView = holder.textView;
            convertView.setTag(holder);
            // The listener is set once per new view but reads the holder from the tag at tap time,
            // so a recycled row gives the segment bound last, not the one it was made for.
            convertView.setOnClickListener(v -> {
                SegmentViewHolder tapped = (SegmentViewHolder) v.getTag();
                fragment.mEditText.setText(tapped.segment.title);
            });
        }
        holder = (SegmentViewHolder) convertView.getTag();
        holder.segment = getItem(position);
        holder.textView.setText(holder.segment.title);
        return convertView;
    }
}
