/*
 * Binds the live broadcast loading layout to typed fields: inflate builds the view tree from
 * R.layout.component_live_broadcast_loading and hands its root to bind, which finds the message
 * text and the spinner among the root's children and stores them with the root in a new instance.
 * The constructor is private, so bind is the only way to get an instance, and every field is
 * final, so a binding stays tied to one view tree for its whole life.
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
import com.syrino.android.ui.views.SpinnerView;

/**
 * Views of {@code R.layout.component_live_broadcast_loading}, the layout of
 * LiveBroadcastLoadingComponent: the spinner above the countdown message.
 */
public final class ComponentLiveBroadcastLoadingBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final SpinnerView progressCircle;

    private ComponentLiveBroadcastLoadingBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView messageText,
            @NonNull SpinnerView progressCircle)
    {
        this.rootView = rootView;
        this.messageText = messageText;
        this.progressCircle = progressCircle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentLiveBroadcastLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent)
    {
        // Passing false and adding the root by hand keeps root as the layout's own view;
        // LayoutInflater returns the parent instead when it attaches, and bind must receive the
        // layout root.
        View root = inflater.inflate(R.layout.component_live_broadcast_loading, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentLiveBroadcastLoadingBinding bind(@NonNull View rootView)
    {
        int id;
        // id always holds the id of the latest lookup, so breaking out of this labeled block
        // leaves it naming the view that was not found; with message_text present but
        // progress_circle absent, the error names progress_circle.
        missingId:
        {
            id = R.id.message_text;
            // The generic result is cast to TextView at this assignment, so a view with this id
            // but of another class throws ClassCastException here rather than returning null.
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null)
                break missingId;

            id = R.id.progress_circle;
            SpinnerView progressCircle = ViewBindings.findChildViewById(rootView, id);
            if (progressCircle == null)
                break missingId;

            return new ComponentLiveBroadcastLoadingBinding((LinearLayout) rootView, messageText, progressCircle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
