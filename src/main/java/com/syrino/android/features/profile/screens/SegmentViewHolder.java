/*
 * Holds a segment row's text view and the segment shown in it.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.ui.views.CustomTextView;

public final class SegmentViewHolder
{
    public CustomTextView textView;

    public SegmentData segment;
}
