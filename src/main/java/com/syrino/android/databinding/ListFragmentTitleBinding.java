package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.list_fragment_title}, the title bar slot that list_fragment includes
 * as {@code title_layout}: an empty frame that the fragment's TitleComponent takes as its root.
 */
public final class ListFragmentTitleBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    private ListFragmentTitleBinding(@NonNull FrameLayout rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ListFragmentTitleBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ListFragmentTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.list_fragment_title, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout binds no views of its own; only its root is kept.
     */
    @NonNull
    public static ListFragmentTitleBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ListFragmentTitleBinding((FrameLayout) rootView);
    }
}
