/*
 * Collects the chat toast's views into one typed object so the component can show either the
 * single avatar or the stacked one next to the text. Inflation goes through one path: the short
 * inflate delegates with no parent, the long one inflates without attaching, optionally adds the
 * root itself, and then calls bind. bind finds three ids in order and throws NullPointerException
 * naming the first one absent. It never returns a partly filled binding.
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
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.StackedAvatarView;

/**
 * Views of {@code R.layout.component_chat_toast}, the layout of ChatToastComponent: a single
 * avatar or a stack of avatars (the component shows one of them) beside the message text.
 */
public final class ComponentChatToastBinding implements ViewBinding
{
    /**
     * bind casts the root to LinearLayout, so a layout whose root is some other view type fails
     * there with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AvatarView toastAvatarImage;

    @NonNull
    public final StackedAvatarView toastStackedAvatarImage;

    @NonNull
    public final CustomTextView toastText;

    /**
     * Reached only from bind, once all three views are found.
     */
    private ComponentChatToastBinding(
            @NonNull LinearLayout rootView,
            @NonNull AvatarView toastAvatarImage,
            @NonNull StackedAvatarView toastStackedAvatarImage,
            @NonNull CustomTextView toastText)
    {
        this.rootView = rootView;
        this.toastAvatarImage = toastAvatarImage;
        this.toastStackedAvatarImage = toastStackedAvatarImage;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentChatToastBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Without a parent the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentChatToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent)
    {
        // Attaching is left to the flag below, so a true attachToParent requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.component_chat_toast, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentChatToastBinding bind(@NonNull View rootView)
    {
        // Set before each lookup, so the error path reports the id whose lookup failed.
        int id;
        missingId:
        {
            id = R.id.toast_avatar_image;
            AvatarView toastAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (toastAvatarImage == null)
                break missingId;

            id = R.id.toast_stacked_avatar_image;
            StackedAvatarView toastStackedAvatarImage = ViewBindings.findChildViewById(rootView, id);
            if (toastStackedAvatarImage == null)
                break missingId;

            id = R.id.toast_text;
            CustomTextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null)
                break missingId;

            // Both avatar views must exist in the layout even though the component shows only one
            // of them.
            return new ComponentChatToastBinding(
                    (LinearLayout) rootView,
                    toastAvatarImage,
                    toastStackedAvatarImage,
                    toastText);
        }
        // The numeric id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
