package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;

/**
 * Views of {@code R.layout.component_badge_with_count}, the layout of BadgeWithCountComponent:
 * the first badge and the count of the others.
 */
public final class ComponentBadgeWithCountBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BadgeView badge;

    @NonNull
    public final TextView badgeCount;

    private ComponentBadgeWithCountBinding(
            @NonNull LinearLayout rootView,
            @NonNull BadgeView badge,
            @NonNull TextView badgeCount)
    {
        this.rootView = rootView;
        this.badge = badge;
        this.badgeCount = badgeCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentBadgeWithCountBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentBadgeWithCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_badge_with_count, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentBadgeWithCountBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.badge;
            BadgeView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null)
                break missingId;

            id = R.id.badge_count;
            TextView badgeCount = ViewBindings.findChildViewById(rootView, id);
            if (badgeCount == null)
                break missingId;

            return new ComponentBadgeWithCountBinding((LinearLayout) rootView, badge, badgeCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
