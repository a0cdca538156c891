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

/**
 * Views of {@code R.layout.component_image_box}, the layout of ImageBoxComponent: the box and its
 * picture.
 */
public final class ComponentImageBoxBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imageBoxImage;

    private ComponentImageBoxBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView imageBoxImage)
    {
        this.rootView = rootView;
        this.imageBoxImage = imageBoxImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_image_box, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentImageBoxBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.image_box_image;
            ImageView imageBoxImage = ViewBindings.findChildViewById(rootView, id);
            if (imageBoxImage == null)
                break missingId;

            return new ComponentImageBoxBinding((FrameLayout) rootView, imageBoxImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
