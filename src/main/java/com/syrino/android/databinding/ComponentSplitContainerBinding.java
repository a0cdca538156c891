/*
 * Binds the split container layout: a MaxWidthLinearLayout root with a left and a right
 * LinearLayout column. inflate builds R.layout.component_split_container and gives the root to
 * bind, which finds left_container, then right_container, and builds the binding only when both
 * exist. The root type is the project's MaxWidthLinearLayout, so getRoot returns that type and
 * bind casts to it.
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
import com.syrino.android.ui.components.containers.MaxWidthLinearLayout;

/**
 * Views of {@code R.layout.component_split_container}, the layout of
 * HorizontalSplitContainerComponent: the row and its left and right columns.
 */
public final class ComponentSplitContainerBinding implements ViewBinding
{
    /**
     * getRoot is declared with this narrower type, so callers get a MaxWidthLinearLayout without
     * casting.
     */
    @NonNull
    private final MaxWidthLinearLayout rootView;

    @NonNull
    public final LinearLayout leftContainer;

    @NonNull
    public final LinearLayout rightContainer;

    private ComponentSplitContainerBinding(
            @NonNull MaxWidthLinearLayout rootView,
            @NonNull LinearLayout leftContainer,
            @NonNull LinearLayout rightContainer)
    {
        this.rootView = rootView;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
    }

    @Override
    @NonNull
    public MaxWidthLinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentSplitContainerBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentSplitContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent)
    {
        // Attach is always false in this call so the result is the layout root rather than the
        // parent; the addView below attaches it when asked.
        View root = inflater.inflate(R.layout.component_split_container, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentSplitContainerBinding bind(@NonNull View rootView)
    {
        int id;
        // id holds the latest lookup, so a break leaves it naming the missing column; with only
        // the left one present, the error names right_container.
        missingId:
        {
            id = R.id.left_container;
            LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null)
                break missingId;

            id = R.id.right_container;
            LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null)
                break missingId;

            // Casting the root to MaxWidthLinearLayout happens after both columns are found, so a
            // root inflated from another layout with the same ids fails here with
            // ClassCastException.
            return new ComponentSplitContainerBinding((MaxWidthLinearLayout) rootView, leftContainer, rightContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
