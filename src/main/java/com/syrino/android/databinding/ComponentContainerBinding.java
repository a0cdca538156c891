package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_container}: a vertical container whose children are
 * added by its component (ContainerComponent, PhasedContainerComponent).
 */
public final class ComponentContainerBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    private ComponentContainerBinding(@NonNull LinearLayout rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentContainerBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_container, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout names no views by id, so there is nothing to look up: the root is the binding.
     */
    @NonNull
    public static ComponentContainerBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ComponentContainerBinding((LinearLayout) rootView);
    }
}
