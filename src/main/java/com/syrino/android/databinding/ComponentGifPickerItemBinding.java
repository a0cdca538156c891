package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Views of {@code R.layout.component_gif_picker_item}, the layout of GifPickerItemComponent: the
 * GIF and the spinner shown while it loads.
 */
public final class ComponentGifPickerItemBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView gifImage;

    @NonNull
    public final SpinnerView gifSpinner;

    private ComponentGifPickerItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView gifImage,
            @NonNull SpinnerView gifSpinner)
    {
        this.rootView = rootView;
        this.gifImage = gifImage;
        this.gifSpinner = gifSpinner;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_gif_picker_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentGifPickerItemBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.gif_image;
            ImageView gifImage = ViewBindings.findChildViewById(rootView, id);
            if (gifImage == null)
                break missingId;

            id = R.id.gif_spinner;
            SpinnerView gifSpinner = ViewBindings.findChildViewById(rootView, id);
            if (gifSpinner == null)
                break missingId;

            return new ComponentGifPickerItemBinding((FrameLayout) rootView, gifImage, gifSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
