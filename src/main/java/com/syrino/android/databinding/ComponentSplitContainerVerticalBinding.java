/*
 * Wraps the two LinearLayout halves of a vertical split layout, reached either by inflating the
 * layout or by binding a view already inflated from it. Both inflate overloads end in bind, which
 * finds each half by id and builds an immutable holder that exposes them as final fields.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_split_container_vertical}, the layout of
 * VerticalSplitContainerComponent: the top part and the bottom part.
 */
public final class ComponentSplitContainerVerticalBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final LinearLayout topContainer;

    /**
     * Private, so an instance exists only once bind has found every view.
     */
    private ComponentSplitContainerVerticalBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomContainer,
            @NonNull LinearLayout topContainer)
    {
        this.rootView = rootView;
        this.bottomContainer = bottomContainer;
        this.topContainer = topContainer;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentSplitContainerVerticalBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentSplitContainerVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                                 boolean attachToParent)
    {
        // Inflates with attach false and adds the root by hand, so bind gets the layout's root
        // rather than the parent. For the same reason, attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.component_split_container_vertical, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentSplitContainerVerticalBinding bind(@NonNull View rootView)
    {
        // Tracks the id being looked up, so after a break the message names that exact view.
        int id;
        missingId:
        {
            // The first missing view ends the search: with both absent, only bottom_container is
            // reported.
            id = R.id.bottom_container;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null)
                break missingId;

            id = R.id.top_container;
            LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null)
                break missingId;

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new ComponentSplitContainerVerticalBinding((LinearLayout) rootView, bottomContainer, topContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
