/*
 * Wraps the message text and dismiss button of a placeholder layout, reached by inflating it or by
 * binding a view already inflated from it. Each inflate path ends in bind, which finds both views
 * by id and builds an immutable holder. If a view is missing, bind throws and names the first id
 * it could not find.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Views of {@code R.layout.component_unimplemented}, the layout of UnimplementedComponent: the
 * message and the dismiss button.
 */
public final class ComponentUnimplementedBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so the bound view may be a TextView or any subclass of it, such as a
     * Button.
     */
    @NonNull
    public final TextView unimplementedDismiss;

    @NonNull
    public final CustomTextView unimplementedMessage;

    private ComponentUnimplementedBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView unimplementedDismiss,
            @NonNull CustomTextView unimplementedMessage)
    {
        this.rootView = rootView;
        this.unimplementedDismiss = unimplementedDismiss;
        this.unimplementedMessage = unimplementedMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Delegates with a null parent and no attachment, leaving the caller to place the returned
        // root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentUnimplementedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_unimplemented, parent, false);
        // A true flag with a null parent throws NullPointerException here, so attaching needs a
        // real parent.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentUnimplementedBinding bind(@NonNull View rootView)
    {
        // Each lookup sets this first; a break carries it to the failure path, which resolves it
        // to a resource name.
        int id;
        missingId:
        {
            // Dismiss is looked up before message, so if both are absent only
            // unimplemented_dismiss is named.
            id = R.id.unimplemented_dismiss;
            TextView unimplementedDismiss = ViewBindings.findChildViewById(rootView, id);
            if (unimplementedDismiss == null)
                break missingId;

            id = R.id.unimplemented_message;
            CustomTextView unimplementedMessage = ViewBindings.findChildViewById(rootView, id);
            if (unimplementedMessage == null)
                break missingId;

            // Casting rootView succeeds only for a LinearLayout root; the found children are
            // stored as they are.
            return new ComponentUnimplementedBinding((LinearLayout) rootView, unimplementedDismiss, unimplementedMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
