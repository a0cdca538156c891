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
 * Views of {@code R.layout.component_frame}, the layout of FrameComponent: a frame whose
 * children the component adds.
 */
public final class ComponentFrameBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    private ComponentFrameBinding(@NonNull FrameLayout rootView)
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
    public static ComponentFrameBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_frame, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout names no views by id, so there is nothing to look up: the root is the binding.
     */
    @NonNull
    public static ComponentFrameBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ComponentFrameBinding((FrameLayout) rootView);
    }
}
