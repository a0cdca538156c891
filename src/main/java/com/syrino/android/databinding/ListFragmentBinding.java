package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;

/**
 * Views of {@code R.layout.list_fragment}, the layout of LegacyBaseTabbedParentFragment: the
 * title bar slot, the filter badge titled by the current tab and the tab pager, with the floating
 * action button's frame over the bottom end. The pager is a classic ViewPager: the fragment sets
 * {@code offscreenPageLimit = 0}, which only it accepts (it raises it to 1).
 */
public final class ListFragmentBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BadgeView basicFilterBadge;

    @NonNull
    public final FrameLayout floatingActionButton;

    @NonNull
    public final ViewPager noSwipeTabPager;

    @NonNull
    public final ListFragmentTitleBinding titleLayout;

    private ListFragmentBinding(
            @NonNull FrameLayout rootView,
            @NonNull BadgeView basicFilterBadge,
            @NonNull FrameLayout floatingActionButton,
            @NonNull ViewPager noSwipeTabPager,
            @NonNull ListFragmentTitleBinding titleLayout)
    {
        this.rootView = rootView;
        this.basicFilterBadge = basicFilterBadge;
        this.floatingActionButton = floatingActionButton;
        this.noSwipeTabPager = noSwipeTabPager;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.list_fragment, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ListFragmentBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.basic_filter_badge;
            BadgeView basicFilterBadge = ViewBindings.findChildViewById(rootView, id);
            if (basicFilterBadge == null)
                break missingId;

            id = R.id.floating_action_button;
            FrameLayout floatingActionButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingActionButton == null)
                break missingId;

            id = R.id.no_swipe_tab_pager;
            ViewPager noSwipeTabPager = ViewBindings.findChildViewById(rootView, id);
            if (noSwipeTabPager == null)
                break missingId;

            id = R.id.title_layout;
            View titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null)
                break missingId;
            ListFragmentTitleBinding binding_titleLayout = ListFragmentTitleBinding.bind(titleLayout);

            return new ListFragmentBinding(
                    (FrameLayout) rootView,
                    basicFilterBadge,
                    floatingActionButton,
                    noSwipeTabPager,
                    binding_titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
