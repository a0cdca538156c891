/*
 * Binds the promo card layout: a LinearLayout root holding a title, a subtitle and two buttons.
 * inflate builds R.layout.component_promo_card and passes the root to bind, which finds the four
 * children by id in a fixed order and stops at the first one absent by throwing a
 * NullPointerException that names it. Only bind can call the private constructor, so every binding
 * returned has all four views set.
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
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Views of {@code R.layout.component_promo_card}, the layout of PromoCardComponent: the space's name
 * and subtitle, and its two buttons.
 */
public final class ComponentPromoCardBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * leftButton and rightButton share a type; which is which depends only on the ids left_button
     * and right_button that bind uses to find them.
     */
    @NonNull
    public final ButtonView leftButton;

    @NonNull
    public final ButtonView rightButton;

    @NonNull
    public final CustomTextView subtitleText;

    @NonNull
    public final CustomTextView titleText;

    private ComponentPromoCardBinding(
            @NonNull LinearLayout rootView,
            @NonNull ButtonView leftButton,
            @NonNull ButtonView rightButton,
            @NonNull CustomTextView subtitleText,
            @NonNull CustomTextView titleText)
    {
        this.rootView = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With no parent the root gets no layout params from a container; it is left unattached
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentPromoCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        // attach is always false in this call so the inflater returns the layout root itself;
        // addView below does the attaching when asked.
        View root = inflater.inflate(R.layout.component_promo_card, parent, false);
        // Asking to attach with a null parent fails at addView, so attachToParent may be true only
        // when a parent is given.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentPromoCardBinding bind(@NonNull View rootView)
    {
        int id;
        // Lookup order is left_button, right_button, subtitle_text, title_text; if both buttons
        // are missing, the error names left_button because the first break wins.
        missingId:
        {
            id = R.id.left_button;
            // The assignment casts to ButtonView, so a view with this id of another class throws
            // ClassCastException rather than a missing-view error.
            ButtonView leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null)
                break missingId;

            id = R.id.right_button;
            ButtonView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null)
                break missingId;

            id = R.id.subtitle_text;
            CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null)
                break missingId;

            id = R.id.title_text;
            CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null)
                break missingId;

            // The arguments follow the constructor's order; leftButton and rightButton, like
            // subtitleText and titleText, share a type, so swapping either pair would still
            // compile but bind the wrong views.
            return new ComponentPromoCardBinding((LinearLayout) rootView, leftButton, rightButton, subtitleText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
