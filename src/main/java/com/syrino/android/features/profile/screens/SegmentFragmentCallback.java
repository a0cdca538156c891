/*
 * Handles three events of the search segment screen, by type. Type 0 is a title tap that scrolls
 * the list to the top. Type 1 is the Done tap that picks a segment. Any other type is a failed
 * segment save. Done looks for a loaded segment whose title equals the trimmed field text exactly:
 * a match is set as the user's canned segment, otherwise non-empty text is set as a custom
 * segment. In both cases commitSegment is then called.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class SegmentFragmentCallback implements MNConsumer, Serializable
{
    public final int type;
    public final SearchSegmentFragment fragment;

    public SegmentFragmentCallback(SearchSegmentFragment fragment, int i)
    {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void acceptThrows(Object obj)
    {
        switch (this.type)
        {
            case 0 :
                TextGutterModel textGutterModel = (TextGutterModel) obj;
                this.fragment.mListView.setSelection(0);
                return;
            case 1 :
                TextGutterModel textGutterModel2 = (TextGutterModel) obj;
                final SearchSegmentFragment fragment = this.fragment;
                final String title = fragment.mEditText.getTrimmedText();
                boolean setToCanned = false;
                // Only the first matching title counts; break stops after one commit even if
                // several segments share the title.
                for(SegmentData segmentData : fragment.segments)
                {
                    if(segmentData.title.equals(title))
                    {
                        User.current().setCannedSegment(segmentData);
                        fragment.commitSegment();
                        setToCanned = true;
                        break;
                    }
                }

                // Example: the text "Design" with no loaded segment titled exactly "Design"
                // becomes a custom segment. A field that trims to empty does nothing, so Done then
                // neither saves nor goes back.
                if(!setToCanned && !title.isEmpty())
                {
                    User.current().setCustomSegment(title);
                    fragment.commitSegment();
                }
                return;
            default :
                int j = SearchSegmentFragment.DEFAULT_ARG;

                SearchSegmentFragment fragment2 = this.fragment;
                CommandError commandError = (CommandError) obj;

                Timber.d("Failed to update Segment: %s", commandError.getMessage());
                LoadingDialog.close();
                // Resetting committing lets the next Done tap start a new commit.
                fragment2.committing = false;
                // Done sets the segment again, so one left after the failure goes with no later save.
                User.current().clearChanges();
                DialogHelper.showErrorDialog(commandError);
                return;
        }
    }

}
