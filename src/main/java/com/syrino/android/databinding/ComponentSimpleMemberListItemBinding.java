/*
 * Binds a plain member row: a LinearLayout root holding the member's avatar, name and subtitle,
 * with no selection check. inflate builds R.layout.component_simple_member_list_item and hands the
 * root to bind, which finds the three children by id in a fixed order and constructs the binding
 * only when all are present. The ids match those of the selectable member row apart from its
 * check, and the private constructor makes bind the only source of instances.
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

/**
 * Views of {@code R.layout.component_simple_member_list_item}, the layout of
 * SimpleMemberListItemComponent: the member's picture, name and subtitle.
 */
public final class ComponentSimpleMemberListItemBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Looked up under member_avatar and cast to AvatarView at the assignment in bind.
     */
    @NonNull
    public final AvatarView memberAvatar;

    @NonNull
    public final CustomTextView memberName;

    @NonNull
    public final CustomTextView memberSubtitle;

    private ComponentSimpleMemberListItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull AvatarView memberAvatar,
            @NonNull CustomTextView memberName,
            @NonNull CustomTextView memberSubtitle)
    {
        this.rootView = rootView;
        this.memberAvatar = memberAvatar;
        this.memberName = memberName;
        this.memberSubtitle = memberSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentSimpleMemberListItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // No parent is given, so the root gets no layout params from a container and stays
        // unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentSimpleMemberListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                               boolean attachToParent)
    {
        // Attach stays false here so the call returns the inflated root itself, even when a parent
        // is passed for its layout params.
        View root = inflater.inflate(R.layout.component_simple_member_list_item, parent, false);
        // When attachToParent is true the parent must not be null, since addView is called on it
        // directly.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentSimpleMemberListItemBinding bind(@NonNull View rootView)
    {
        int id;
        // Each step sets id before its lookup, so breaking out of this block carries the missing
        // child's id to the throw after it; with avatar and name present but no member_subtitle,
        // the message names member_subtitle.
        missingId:
        {
            id = R.id.member_avatar;
            // The generic lookup result is cast here, so a view under this id of another class
            // throws ClassCastException rather than reaching the null check.
            AvatarView memberAvatar = ViewBindings.findChildViewById(rootView, id);
            if (memberAvatar == null)
                break missingId;

            id = R.id.member_name;
            CustomTextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null)
                break missingId;

            id = R.id.member_subtitle;
            CustomTextView memberSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (memberSubtitle == null)
                break missingId;

            // The cast to LinearLayout comes last, after all lookups succeed, so a root of another
            // type passes the id checks and fails here.
            return new ComponentSimpleMemberListItemBinding((LinearLayout) rootView, memberAvatar, memberName, memberSubtitle);
        }
        // The numeric id is turned into its package:type/entry name, so the message shows the
        // layout's id rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
