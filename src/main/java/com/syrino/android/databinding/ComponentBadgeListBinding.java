package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_badge_list}, the layout of BadgeListComponent: the sideways
 * scroller and the row of badges in it.
 */
public final class ComponentBadgeListBinding implements ViewBinding
{
    @NonNull
    private final HorizontalScrollView rootView;

    @NonNull
    public final LinearLayout badgeListContainer;

    private ComponentBadgeListBinding(
            @NonNull HorizontalScrollView rootView,
            @NonNull LinearLayout badgeListContainer)
    {
        this.rootView = rootView;
        this.badgeListContainer = badgeListContainer;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentBadgeListBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentBadgeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_badge_list, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentBadgeListBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.badge_list_container;
            LinearLayout badgeListContainer = ViewBindings.findChildViewById(rootView, id);
            if (badgeListContainer == null)
                break missingId;

            return new ComponentBadgeListBinding((HorizontalScrollView) rootView, badgeListContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
