/*
 * Wraps the five views of a tooltip layout: the bubble, its text and close button, and two arrow
 * views. Both inflate overloads funnel into bind, which finds each view by id under the root. It
 * builds the holder only when every lookup succeeds; otherwise it throws, naming the first id that
 * failed.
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
 * Views of {@code R.layout.component_tooltip}, the layout of TooltipComponent: the bubble with
 * its text and close button, and the pointers above and below it.
 */
public final class ComponentTooltipBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view type under this id binds without a cast failure, unlike the
     * typed fields below.
     */
    @NonNull
    public final View tooltipArrowBottom;

    @NonNull
    public final View tooltipArrowTop;

    @NonNull
    public final LinearLayout tooltipBubble;

    @NonNull
    public final ImageView tooltipClose;

    @NonNull
    public final CustomTextView tooltipText;

    /**
     * Private: instances come only from bind, so every field is non-null once built.
     */
    private ComponentTooltipBinding(
            @NonNull LinearLayout rootView,
            @NonNull View tooltipArrowBottom,
            @NonNull View tooltipArrowTop,
            @NonNull LinearLayout tooltipBubble,
            @NonNull ImageView tooltipClose,
            @NonNull CustomTextView tooltipText)
    {
        this.rootView = rootView;
        this.tooltipArrowBottom = tooltipArrowBottom;
        this.tooltipArrowTop = tooltipArrowTop;
        this.tooltipBubble = tooltipBubble;
        this.tooltipClose = tooltipClose;
        this.tooltipText = tooltipText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent the inflater has no parent to build the root's LayoutParams from, so
        // the root comes back detached and without them.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentTooltipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent)
    {
        // Attach is always false here; passing attachToParent straight through would make inflate
        // return the parent, and bind would then search the wrong root.
        View root = inflater.inflate(R.layout.component_tooltip, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentTooltipBinding bind(@NonNull View rootView)
    {
        // Updated before each of the five lookups, so whichever break fires, id still holds the
        // one that was missing.
        int id;
        missingId:
        {
            // Example: if the layout lacks tooltip_close, the two arrows and the bubble are found,
            // the fourth lookup breaks, and the message names tooltip_close.
            id = R.id.tooltip_arrow_bottom;
            View tooltipArrowBottom = ViewBindings.findChildViewById(rootView, id);
            if (tooltipArrowBottom == null)
                break missingId;

            id = R.id.tooltip_arrow_top;
            View tooltipArrowTop = ViewBindings.findChildViewById(rootView, id);
            if (tooltipArrowTop == null)
                break missingId;

            id = R.id.tooltip_bubble;
            LinearLayout tooltipBubble = ViewBindings.findChildViewById(rootView, id);
            if (tooltipBubble == null)
                break missingId;

            id = R.id.tooltip_close;
            ImageView tooltipClose = ViewBindings.findChildViewById(rootView, id);
            if (tooltipClose == null)
                break missingId;

            id = R.id.tooltip_text;
            CustomTextView tooltipText = ViewBindings.findChildViewById(rootView, id);
            if (tooltipText == null)
                break missingId;

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ComponentTooltipBinding((LinearLayout) rootView, tooltipArrowBottom, tooltipArrowTop, tooltipBubble, tooltipClose, tooltipText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
