/*
 * Gives typed access to the three child views of the menu item row, check, icon and text, under a
 * LinearLayout root. inflate turns R.layout.component_menu_item into views and passes the root to
 * bind, which looks up each child by id in a fixed order and builds the binding only if all three
 * are found. Because the constructor is private, bind is the only way in, so a caller holding a
 * binding can rely on every field being non-null.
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
 * Views of {@code R.layout.component_menu_item}, the layout of MenuItemComponent: icon, text and
 * the check of a chosen item.
 */
public final class ComponentMenuItemBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same type as menuItemIcon; the two are told apart only by the ids bind finds them under,
     * menu_item_check and menu_item_icon.
     */
    @NonNull
    public final ImageView menuItemCheck;

    @NonNull
    public final ImageView menuItemIcon;

    @NonNull
    public final CustomTextView menuItemText;

    private ComponentMenuItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView menuItemCheck,
            @NonNull ImageView menuItemIcon,
            @NonNull CustomTextView menuItemText)
    {
        this.rootView = rootView;
        this.menuItemCheck = menuItemCheck;
        this.menuItemIcon = menuItemIcon;
        this.menuItemText = menuItemText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // With a null parent the inflater has no container to build layout params from, so layout_
        // attributes on the layout's root are not applied until someone adds it to a parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent)
    {
        // false is passed here whatever attachToParent says, so the returned view is the layout's
        // root rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.component_menu_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentMenuItemBinding bind(@NonNull View rootView)
    {
        int id;
        // Lookups run check, icon, text; the first one missing stops the rest, and id then still
        // holds its value for the error message after the block.
        missingId:
        {
            id = R.id.menu_item_check;
            ImageView menuItemCheck = ViewBindings.findChildViewById(rootView, id);
            if (menuItemCheck == null)
                break missingId;

            id = R.id.menu_item_icon;
            ImageView menuItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuItemIcon == null)
                break missingId;

            id = R.id.menu_item_text;
            CustomTextView menuItemText = ViewBindings.findChildViewById(rootView, id);
            if (menuItemText == null)
                break missingId;

            // The cast to LinearLayout runs only after all three lookups succeed, so a root of
            // another type passes the id checks and fails here with ClassCastException.
            return new ComponentMenuItemBinding((LinearLayout) rootView, menuItemCheck, menuItemIcon, menuItemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
