/*
 * Wraps a toast row's icon, message text and close button, reached by inflating the layout or by
 * binding a view already inflated from it. The inflate overloads end in bind, which finds the
 * three views by id in a fixed order. It fails fast on the first one absent, so a holder always
 * carries all of them.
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
 * Views of {@code R.layout.component_toast}, the layout of ToastComponent: icon, message and
 * close button.
 */
public final class ComponentToastBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView toastClose;

    @NonNull
    public final ImageView toastIcon;

    /**
     * Typed as the app's CustomTextView; bind throws ClassCastException if the view with this id
     * is some other kind of view.
     */
    @NonNull
    public final CustomTextView toastText;

    private ComponentToastBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView toastClose,
            @NonNull ImageView toastIcon,
            @NonNull CustomTextView toastText)
    {
        this.rootView = rootView;
        this.toastClose = toastClose;
        this.toastIcon = toastIcon;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentToastBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent and no attachment, the root comes back detached, with no layout
        // params taken from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_toast, parent, false);
        // Added here rather than through inflate's attach flag, which would return the parent
        // instead of the toast's own root.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentToastBinding bind(@NonNull View rootView)
    {
        // Set before each lookup so the failure path after the block can name the missing id.
        int id;
        missingId:
        {
            id = R.id.toast_close;
            ImageView toastClose = ViewBindings.findChildViewById(rootView, id);
            if (toastClose == null)
                break missingId;

            id = R.id.toast_icon;
            ImageView toastIcon = ViewBindings.findChildViewById(rootView, id);
            if (toastIcon == null)
                break missingId;

            id = R.id.toast_text;
            CustomTextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null)
                break missingId;

            return new ComponentToastBinding((LinearLayout) rootView, toastClose, toastIcon, toastText);
        }
        // Reached only when a lookup breaks out; getResourceName turns the int id into a readable
        // package:type/name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
