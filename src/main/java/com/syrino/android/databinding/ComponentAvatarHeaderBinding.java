/*
 * Gives callers typed references to the avatar header's views so they need no lookups of their
 * own. Both inflate overloads end in bind. The one-argument form passes no parent and no attach.
 * The three-argument form inflates detached, adds the root to the parent only when asked, and then
 * binds. bind searches the root for five ids in a fixed order and builds the binding only when all
 * of them are found; otherwise it throws NullPointerException naming the first one absent. The
 * binding holds those views and keeps no other state.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.SpinnerView;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Views of {@code R.layout.component_avatar_header}, the layout of AvatarHeaderComponent: the
 * avatar with its coach-mark pulse behind it, a spinner in its place while busy and a small icon at
 * its corner, above the title.
 */
public final class ComponentAvatarHeaderBinding implements ViewBinding
{
    /**
     * Typed as LinearLayout so getRoot can return that type; bind casts the inflated root to it,
     * so the layout's root must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AvatarView avatarImage;

    @NonNull
    public final PulsatorLayout avatarPulse;

    @NonNull
    public final SpinnerView avatarSpinner;

    @NonNull
    public final TextView avatarText;

    @NonNull
    public final ImageView muteIcon;

    /**
     * Private: only bind creates an instance, and only after every view has been found, which is
     * why each field can be non-null.
     */
    private ComponentAvatarHeaderBinding(
            @NonNull LinearLayout rootView,
            @NonNull AvatarView avatarImage,
            @NonNull PulsatorLayout avatarPulse,
            @NonNull SpinnerView avatarSpinner,
            @NonNull TextView avatarText,
            @NonNull ImageView muteIcon)
    {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.avatarPulse = avatarPulse;
        this.avatarSpinner = avatarSpinner;
        this.avatarText = avatarText;
        this.muteIcon = muteIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent the root gets no layout params from a parent and is left detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentAvatarHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent)
    {
        // The inflater is never told to attach; adding happens on the next line instead, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.component_avatar_header, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentAvatarHeaderBinding bind(@NonNull View rootView)
    {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Any break leaves this block and goes to the throw below; only the return inside it
        // produces a binding.
        missingId:
        {
            id = R.id.avatar_image;
            AvatarView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null)
                break missingId;

            id = R.id.avatar_pulse;
            PulsatorLayout avatarPulse = ViewBindings.findChildViewById(rootView, id);
            if (avatarPulse == null)
                break missingId;

            id = R.id.avatar_spinner;
            SpinnerView avatarSpinner = ViewBindings.findChildViewById(rootView, id);
            if (avatarSpinner == null)
                break missingId;

            id = R.id.avatar_text;
            TextView avatarText = ViewBindings.findChildViewById(rootView, id);
            if (avatarText == null)
                break missingId;

            id = R.id.mute_icon;
            ImageView muteIcon = ViewBindings.findChildViewById(rootView, id);
            if (muteIcon == null)
                break missingId;

            return new ComponentAvatarHeaderBinding(
                    (LinearLayout) rootView,
                    avatarImage,
                    avatarPulse,
                    avatarSpinner,
                    avatarText,
                    muteIcon);
        }
        // getResourceName turns the numeric id into its full resource name, giving a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
