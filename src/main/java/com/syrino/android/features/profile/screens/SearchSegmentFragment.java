/*
 * Popup screen where the user searches segment names and picks one for their profile. Each edit of
 * the search field restarts the search at page 1 with up to 100 results per page.
 * SegmentListCallback fills segments and refreshes the list only if the field still holds the
 * query the reply was sent for. Done runs SegmentFragmentCallback type 1, which sets a canned or
 * custom segment on the current user and calls commitSegment. commitSegment then saves to the
 * server, guarded by committing, or just goes back when server saving is off.
 */
package com.syrino.android.features.profile.screens;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.syrino.android.R;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.managers.AppUtil;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.constants.TitleColorStyle;
import com.syrino.android.data.json.space.SegmentData;
import com.syrino.android.data.models.User;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.MNColorKt;
import com.syrino.android.ui.components.headers.TitleComponent;
import com.syrino.android.ui.components.headers.TitleModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

import java.util.ArrayList;

public class SearchSegmentFragment extends PromptFragment
{
    /**
     * ButterKnife fills these four views in onCreateView and sets them to null on unbind, so they
     * can only be used between those two points.
     */
    @BindView(R.id.top_bar_layout) SelfBalancingTitleLayout mTopBarLayout;
    @BindView(R.id.segment_list) ListView mListView;
    @BindView(R.id.segment_edit) CustomEditText mEditText;
    @BindView(R.id.search_icon) ImageView mSearchIcon;

    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    public SegmentListAdapter adapter;
    /**
     * Holds the results for the current query. SegmentListCallback fills it, the Done handler
     * searches it for an exact title match, and onTextChanged empties it.
     */
    public final ArrayList<SegmentData> segments = new ArrayList<>();
    /**
     * Set when a server commit starts and reset by the failure callback. While it is true, a
     * further commitSegment returns at once.
     */
    public boolean committing = false;
    public int page = 0;
    public boolean hasMore = true;
    /**
     * Set when a search goes out, and cleared only when the reply or error for the still-current
     * query arrives.
     */
    public boolean loading = false;
    public final TitleModel titleModel = TitleModel.createFor(this);
    public final TitleComponent titleComponent = new TitleComponent(titleModel);

    public static final int DEFAULT_ARG = 0;
    @Override
    public boolean isPopupNavigation()
    {
        return true;
    }

    @Override
    public boolean canScrollDown()
    {
        return this.mListView.canScrollVertically(1);
    }

    @Override
    public boolean canScrollUp()
    {
        return this.mListView.canScrollVertically(-1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.search_segment_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The adapter is given this fragment and set on the list right after binding.
        this.adapter = new SegmentListAdapter(this);
        this.mListView.setAdapter(this.adapter);

        ColorPainter.paint(mSearchIcon, MNColorKt.ifDarkLight(R.color.grey_4, R.color.semantic_placeholder));

        // Tapping the title runs callback 0, which scrolls the list to the top; Done runs callback
        // 1, which picks and commits a segment.
        this.titleModel.configureFor(this)
                .setColorStyle(TitleColorStyle.DEFAULT_DARK)
                .setTitle(R.string.choose_segment_template, new SegmentFragmentCallback(this,0))
                .setPrimaryRightTextButton(R.string.done, new SegmentFragmentCallback(this,1))
                .markDirty();

        titleComponent.attachToFragment(this, mTopBarLayout);

        LegacyAnalytics.sendGAScreen("Segment Picker");

        return v;
    }

    public final void commitSegment()
    {
        // Without server saving, the segment set on the current user is left uncommitted and the
        // screen just goes back.
        if(!mSaveOnServer)
        {
            FragmentNavigator.handleBackPressed();
            return;
        }
        else if(this.committing) return;

        // committing is set before the request goes out, so a second Done tap during the request
        // returns early.
        this.committing = true;
        LoadingDialog.showDark();
        // Success runs DeferredSwitchAction type 6. Failure runs SegmentFragmentCallback type 2,
        // which resets committing and clears the user's pending changes.
        User.current().commitChanges(this,
                new DeferredSwitchAction(this, 6),
                new SegmentFragmentCallback(this, 2));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the soft keyboard whenever the fragment stops.
        AppUtil.hideKeyboard();
    }

    @OnTextChanged(value = R.id.segment_edit,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable editable)
    {
        // Every edit restarts from page 1 and drops the old results before the new request
        // returns.
        this.page = 1;
        this.segments.clear();
        // Setting the same adapter again makes the list reload from the now empty segments.
        mListView.setAdapter(this.adapter);
        // The query is trimmed. Each reply compares it with the field's trimmed text when it
        // arrives, so replies to earlier queries are ignored.
        final String query = this.mEditText.getTrimmedText();
        this.loading = true;
        // Asks for page 1 with up to 100 segments. Both callbacks carry this query: type 0 handles
        // the list and type 1 the error.
        NetworkPresenter.getSegments(this, this.page, 100, query,
                new SegmentListCallback(this, query, 0),
                new SegmentListCallback(this, query, 1));
    }
}
