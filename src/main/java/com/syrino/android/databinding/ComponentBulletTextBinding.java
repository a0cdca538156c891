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
 * Views of {@code R.layout.component_bullet_text}, the layout of BulletTextComponent: an icon
 * bullet or a character bullet (the component shows one of them) ahead of the text.
 */
public final class ComponentBulletTextBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconBullet;

    @NonNull
    public final CustomTextView text;

    @NonNull
    public final CustomTextView textBullet;

    private ComponentBulletTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView iconBullet,
            @NonNull CustomTextView text,
            @NonNull CustomTextView textBullet)
    {
        this.rootView = rootView;
        this.iconBullet = iconBullet;
        this.text = text;
        this.textBullet = textBullet;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentBulletTextBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentBulletTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_bullet_text, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentBulletTextBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.icon_bullet;
            ImageView iconBullet = ViewBindings.findChildViewById(rootView, id);
            if (iconBullet == null)
                break missingId;

            id = R.id.text;
            CustomTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null)
                break missingId;

            id = R.id.text_bullet;
            CustomTextView textBullet = ViewBindings.findChildViewById(rootView, id);
            if (textBullet == null)
                break missingId;

            return new ComponentBulletTextBinding(
                    (LinearLayout) rootView,
                    iconBullet,
                    text,
                    textBullet);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
