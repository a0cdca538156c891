/*
 * Binds SearchSegmentFragment's four views from its inflated layout. It also sends the segment
 * field's text changes to the fragment's onTextChanged through a ForwardingTextWatcher of type 1.
 * unbind undoes this by setting the fragment's view fields to null and removing the watcher.
 * unbind can run only once: a second call finds target null and throws IllegalStateException.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.SelfBalancingTitleLayout;

public class SearchSegmentFragment_ViewBinding implements Unbinder
{
    public SearchSegmentFragment target;
    public View viewSegmentEdit;
    public ForwardingTextWatcher viewSegmentEditTextWatcher;

    @UiThread
    public SearchSegmentFragment_ViewBinding(final SearchSegmentFragment target, View source)
    {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing or the view has the wrong type,
        // naming the field in the message.
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", SelfBalancingTitleLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.segment_list, "field 'mListView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.segment_edit, "field 'mEditText' and method 'onTextChanged'");
        target.mEditText = Utils.castView(view, R.id.segment_edit, "field 'mEditText'", CustomEditText.class);
        // The view and the watcher are kept so that unbind can remove this exact watcher instance.
        viewSegmentEdit = view;
        viewSegmentEditTextWatcher = new ForwardingTextWatcher(this, target, 1);
        ((TextView) view).addTextChangedListener(viewSegmentEditTextWatcher);
        target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'mSearchIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SearchSegmentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // The fragment's view fields become null here. Removing the watcher below stops later
        // edits from calling onTextChanged, which reads mEditText and mListView.
        target.mTopBarLayout = null;
        target.mListView = null;
        target.mEditText = null;
        target.mSearchIcon = null;

        ((TextView) viewSegmentEdit).removeTextChangedListener(viewSegmentEditTextWatcher);
        viewSegmentEditTextWatcher = null;
        viewSegmentEdit = null;
    }
}
