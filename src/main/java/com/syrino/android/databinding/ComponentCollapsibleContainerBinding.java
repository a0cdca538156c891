/*
 * Gives typed, final references to the collapsible container's views so callers skip repeated
 * lookups. Both inflate overloads inflate the layout and pass its root to bind, which finds the
 * four views under the root and builds the binding through the private constructor; a missing view
 * stops construction with an exception naming its id.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Views of {@code R.layout.component_collapsible_container}, the layout of
 * CollapsibleContainerComponent: the header (title and chevron) and the container of the children
 * shown while expanded.
 */
public final class ComponentCollapsibleContainerBinding implements ViewBinding
{
    /**
     * Same object as the inflated root; getRoot returns it with its concrete LinearLayout type, so
     * callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout collapsibleHeader;

    @NonNull
    public final ImageView collapsibleIcon;

    @NonNull
    public final CustomTextView collapsibleTitle;

    @NonNull
    public final LinearLayout expandedContainer;

    /**
     * Private, so instances come only from bind, after each view was found.
     */
    private ComponentCollapsibleContainerBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout collapsibleHeader,
            @NonNull ImageView collapsibleIcon,
            @NonNull CustomTextView collapsibleTitle,
            @NonNull LinearLayout expandedContainer)
    {
        this.rootView = rootView;
        this.collapsibleHeader = collapsibleHeader;
        this.collapsibleIcon = collapsibleIcon;
        this.collapsibleTitle = collapsibleTitle;
        this.expandedContainer = expandedContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater)
    {
        // A null parent means the root gets no parent layout params and is never attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent)
    {
        // The inflater never attaches, so it returns the layout root, not the parent; with
        // attachToParent set, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.component_collapsible_container, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentCollapsibleContainerBinding bind(@NonNull View rootView)
    {
        // Set before every lookup, so after a break it still holds the id that was not found.
        int id;
        // Lookups run in this order; with several views missing, only the first, such as
        // collapsible_header, is reported.
        missingId:
        {
            id = R.id.collapsible_header;
            LinearLayout collapsibleHeader = ViewBindings.findChildViewById(rootView, id);
            if (collapsibleHeader == null)
                break missingId;

            id = R.id.collapsible_icon;
            ImageView collapsibleIcon = ViewBindings.findChildViewById(rootView, id);
            if (collapsibleIcon == null)
                break missingId;

            id = R.id.collapsible_title;
            CustomTextView collapsibleTitle = ViewBindings.findChildViewById(rootView, id);
            if (collapsibleTitle == null)
                break missingId;

            id = R.id.expanded_container;
            LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
            if (expandedContainer == null)
                break missingId;

            // Throws ClassCastException if the view passed in is not a LinearLayout.
            return new ComponentCollapsibleContainerBinding((LinearLayout) rootView, collapsibleHeader, collapsibleIcon, collapsibleTitle, expandedContainer);
        }
        // Turns the numeric id into its resource name, in the form package:id/expanded_container,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
