package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_badge_flow}, the layout of BadgeFlowComponent: the wrapping
 * row the component fills with badges.
 */
public final class ComponentBadgeFlowBinding implements ViewBinding
{
    @NonNull
    private final FlexboxLayout rootView;

    private ComponentBadgeFlowBinding(@NonNull FlexboxLayout rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FlexboxLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentBadgeFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_badge_flow, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout names no views by id, so there is nothing to look up: the root is the binding.
     */
    @NonNull
    public static ComponentBadgeFlowBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ComponentBadgeFlowBinding((FlexboxLayout) rootView);
    }
}
