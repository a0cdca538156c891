package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.compose_view_layout}, for components that draw with Compose (such as
 * SearchResultSegmentComponent): the ComposeView is the whole layout.
 */
public final class ComposeViewLayoutBinding implements ViewBinding
{
    @NonNull
    private final ComposeView rootView;

    @NonNull
    public final ComposeView composeView;

    private ComposeViewLayoutBinding(
            @NonNull ComposeView rootView,
            @NonNull ComposeView composeView)
    {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ComposeView getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComposeViewLayoutBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComposeViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.compose_view_layout, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * {@code rootView} is itself the bound view, so there is nothing to look up.
     */
    @NonNull
    public static ComposeViewLayoutBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        ComposeView composeView = (ComposeView) rootView;
        return new ComposeViewLayoutBinding((ComposeView) rootView, composeView);
    }
}
