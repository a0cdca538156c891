package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_tab_layout}, the layout of TabLayoutComponent: the tab
 * layout is the whole layout.
 */
public final class ComponentTabLayoutBinding implements ViewBinding
{
    @NonNull
    private final TabLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    private ComponentTabLayoutBinding(
            @NonNull TabLayout rootView,
            @NonNull TabLayout tabLayout)
    {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public TabLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentTabLayoutBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_tab_layout, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * {@code rootView} is itself the bound view, so there is nothing to look up.
     */
    @NonNull
    public static ComponentTabLayoutBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        TabLayout tabLayout = (TabLayout) rootView;
        return new ComponentTabLayoutBinding((TabLayout) rootView, tabLayout);
    }
}
