/*
 * Holds the three text views of the price layout, amount, interval and label, so calling code can
 * set them without repeated lookups. inflate builds R.layout.component_price and delegates to
 * bind; bind searches the root's children for price_amount, price_interval and price_label in that
 * order and wraps them with the root. If any one is not found it throws a NullPointerException
 * rather than returning a partly filled binding.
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
import com.syrino.android.ui.views.CustomTextView;

/**
 * Views of {@code R.layout.component_price}, the layout of PriceComponent: the plan's name, the
 * amount and the billing interval.
 */
public final class ComponentPriceBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each field is set once in the constructor and refers to a view inside the root's tree, so
     * text set through it shows in that tree.
     */
    @NonNull
    public final CustomTextView priceAmount;

    @NonNull
    public final CustomTextView priceInterval;

    @NonNull
    public final CustomTextView priceLabel;

    private ComponentPriceBinding(
            @NonNull LinearLayout rootView,
            @NonNull CustomTextView priceAmount,
            @NonNull CustomTextView priceInterval,
            @NonNull CustomTextView priceLabel)
    {
        this.rootView = rootView;
        this.priceAmount = priceAmount;
        this.priceInterval = priceInterval;
        this.priceLabel = priceLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentPriceBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Shorthand for inflating with no parent and no attaching; the caller adds getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent)
    {
        // Inflating with attach off keeps the returned view as the layout root even when a parent
        // is given, so bind receives the root and not the parent.
        View root = inflater.inflate(R.layout.component_price, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentPriceBinding bind(@NonNull View rootView)
    {
        int id;
        // Breaking out of this label skips the constructor call and falls through to the throw
        // below, with id still holding the last id that was tried.
        missingId:
        {
            id = R.id.price_amount;
            // The assignment casts the generic result to CustomTextView, so a view under this id
            // of another class throws ClassCastException instead of reaching the null check.
            CustomTextView priceAmount = ViewBindings.findChildViewById(rootView, id);
            if (priceAmount == null)
                break missingId;

            id = R.id.price_interval;
            CustomTextView priceInterval = ViewBindings.findChildViewById(rootView, id);
            if (priceInterval == null)
                break missingId;

            id = R.id.price_label;
            CustomTextView priceLabel = ViewBindings.findChildViewById(rootView, id);
            if (priceLabel == null)
                break missingId;

            return new ComponentPriceBinding((LinearLayout) rootView, priceAmount, priceInterval, priceLabel);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // price_label yields a message ending in id/price_label rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
