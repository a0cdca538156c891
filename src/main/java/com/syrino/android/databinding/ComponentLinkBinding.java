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
 * Views of {@code R.layout.component_link}, the layout of LinkComponent: the optional icon and
 * the link text.
 */
public final class ComponentLinkBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView linkIcon;

    @NonNull
    public final CustomTextView linkText;

    private ComponentLinkBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView linkIcon,
            @NonNull CustomTextView linkText)
    {
        this.rootView = rootView;
        this.linkIcon = linkIcon;
        this.linkText = linkText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentLinkBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_link, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentLinkBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.link_icon;
            ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
            if (linkIcon == null)
                break missingId;

            id = R.id.link_text;
            CustomTextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null)
                break missingId;

            return new ComponentLinkBinding((LinearLayout) rootView, linkIcon, linkText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
