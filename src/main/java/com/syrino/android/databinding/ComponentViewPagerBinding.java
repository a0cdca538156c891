package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_view_pager}, the layout of ViewPagerComponent: the pager
 * is the whole layout.
 */
public final class ComponentViewPagerBinding implements ViewBinding
{
    @NonNull
    private final ViewPager2 rootView;

    @NonNull
    public final ViewPager2 viewPager;

    private ComponentViewPagerBinding(
            @NonNull ViewPager2 rootView,
            @NonNull ViewPager2 viewPager)
    {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ViewPager2 getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentViewPagerBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_view_pager, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * {@code rootView} is itself the bound view, so there is nothing to look up.
     */
    @NonNull
    public static ComponentViewPagerBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        ViewPager2 viewPager = (ViewPager2) rootView;
        return new ComponentViewPagerBinding((ViewPager2) rootView, viewPager);
    }
}
