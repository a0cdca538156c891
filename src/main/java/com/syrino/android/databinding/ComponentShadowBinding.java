package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_shadow}, the layout of ShadowComponent: the strip itself.
 */
public final class ComponentShadowBinding implements ViewBinding
{
    @NonNull
    private final View rootView;

    private ComponentShadowBinding(@NonNull View rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentShadowBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentShadowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_shadow, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout names no views by id, so there is nothing to look up: the root is the binding.
     */
    @NonNull
    public static ComponentShadowBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ComponentShadowBinding(rootView);
    }
}
