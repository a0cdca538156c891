package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.R;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Views of {@code R.layout.bottom_tab_layout}, which BottomTabView inflates into itself (the
 * layout is a merge, so the binding's root is the tab view): the icon, the coach-mark pulse behind
 * it and the indicator badge at its top end.
 */
public final class BottomTabLayoutBinding implements ViewBinding
{
    @NonNull
    private final View rootView;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final View indicatorBadge;

    @NonNull
    public final PulsatorLayout pulsatorLayout;

    private BottomTabLayoutBinding(
            @NonNull View rootView,
            @NonNull ShapeableImageView imageView,
            @NonNull View indicatorBadge,
            @NonNull PulsatorLayout pulsatorLayout)
    {
        this.rootView = rootView;
        this.imageView = imageView;
        this.indicatorBadge = indicatorBadge;
        this.pulsatorLayout = pulsatorLayout;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }

    /**
     * The layout is a merge: its views go straight into {@code parent}, which becomes the
     * binding's root.
     */
    @NonNull
    public static BottomTabLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent)
    {
        if (parent == null)
            throw new NullPointerException("parent");
        inflater.inflate(R.layout.bottom_tab_layout, parent);
        return bind(parent);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static BottomTabLayoutBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.image_view;
            ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null)
                break missingId;

            id = R.id.indicator_badge;
            View indicatorBadge = ViewBindings.findChildViewById(rootView, id);
            if (indicatorBadge == null)
                break missingId;

            id = R.id.pulsator_layout;
            PulsatorLayout pulsatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (pulsatorLayout == null)
                break missingId;

            return new BottomTabLayoutBinding(
                    rootView,
                    imageView,
                    indicatorBadge,
                    pulsatorLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
