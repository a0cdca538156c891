/*
 * Binds the fourteen views of the dynamic title header layout to final fields so a component can
 * reach them without its own lookups. The inflate overloads inflate the layout and always go
 * through bind, which looks each view up under the root in a fixed order and either returns a
 * fully populated binding or throws naming the first missing id. The root is a CoordinatorLayout
 * returned by getRoot; every other field is a descendant view found by id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_dynamic_title_header}, the layout of
 * DynamicTitleHeaderComponent: a collapsing app bar holding the background image, the expanded
 * avatar, titles and badge, and the pinned bar with the left and right buttons, title and top badge;
 * a divider follows the app bar.
 */
public final class ComponentDynamicTitleHeaderBinding implements ViewBinding
{
    /**
     * Private; reached through getRoot, which returns it as CoordinatorLayout rather than View.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * A descendant found by id in bind, like every public field; none can be null after
     * construction.
     */
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final LinearLayout barLayout;

    @NonNull
    public final TextView bottomBadge;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Typed as plain View, so any view class with this id is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView expandedContext;

    @NonNull
    public final TextView expandedTitle;

    @NonNull
    public final ImageView leftButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView rightButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView topBadge;

    /**
     * Private and only called from bind, which supplies every argument non-null; the argument
     * order there must match these parameters, since most share the types ImageView or TextView
     * and a swap would still compile.
     */
    private ComponentDynamicTitleHeaderBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView avatar,
            @NonNull ImageView backgroundImage,
            @NonNull LinearLayout barLayout,
            @NonNull TextView bottomBadge,
            @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
            @NonNull View divider,
            @NonNull TextView expandedContext,
            @NonNull TextView expandedTitle,
            @NonNull ImageView leftButton,
            @NonNull ImageView playButton,
            @NonNull ImageView rightButton,
            @NonNull TextView title,
            @NonNull TextView topBadge)
    {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.avatar = avatar;
        this.backgroundImage = backgroundImage;
        this.barLayout = barLayout;
        this.bottomBadge = bottomBadge;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.divider = divider;
        this.expandedContext = expandedContext;
        this.expandedTitle = expandedTitle;
        this.leftButton = leftButton;
        this.playButton = playButton;
        this.rightButton = rightButton;
        this.title = title;
        this.topBadge = topBadge;
    }

    /**
     * Overrides ViewBinding.getRoot with a narrower return type, so callers get the
     * CoordinatorLayout directly.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater)
    {
        // Delegates with no parent: no parent layout params and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentDynamicTitleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                             boolean attachToParent)
    {
        // Passing false keeps the inflater from returning the parent, so bind gets the layout
        // root; when attachToParent is true, a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.component_dynamic_title_header, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentDynamicTitleHeaderBinding bind(@NonNull View rootView)
    {
        // Records the id being looked up, so the error path after the block can name it.
        int id;
        // A break leaves this labelled block, skipping the return and reaching the throw below.
        missingId:
        {
            id = R.id.app_bar_layout;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself; its result type is inferred from the variable, so a view with this
            // id but another class fails with ClassCastException here rather than returning null.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null)
                break missingId;

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null)
                break missingId;

            id = R.id.background_image;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null)
                break missingId;

            id = R.id.bar_layout;
            LinearLayout barLayout = ViewBindings.findChildViewById(rootView, id);
            if (barLayout == null)
                break missingId;

            id = R.id.bottom_badge;
            TextView bottomBadge = ViewBindings.findChildViewById(rootView, id);
            if (bottomBadge == null)
                break missingId;

            id = R.id.collapsing_toolbar_layout;
            CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbarLayout == null)
                break missingId;

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null)
                break missingId;

            id = R.id.expanded_context;
            TextView expandedContext = ViewBindings.findChildViewById(rootView, id);
            if (expandedContext == null)
                break missingId;

            id = R.id.expanded_title;
            TextView expandedTitle = ViewBindings.findChildViewById(rootView, id);
            if (expandedTitle == null)
                break missingId;

            id = R.id.left_button;
            ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null)
                break missingId;

            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null)
                break missingId;

            id = R.id.right_button;
            ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null)
                break missingId;

            id = R.id.title;
            // If more than one descendant carries this id, the one found first in child order is
            // bound.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null)
                break missingId;

            id = R.id.top_badge;
            TextView topBadge = ViewBindings.findChildViewById(rootView, id);
            if (topBadge == null)
                break missingId;

            // The cast throws ClassCastException unless the root is a CoordinatorLayout; the
            // arguments follow the constructor's parameter order exactly.
            return new ComponentDynamicTitleHeaderBinding(
                    (CoordinatorLayout) rootView,
                    appBarLayout,
                    avatar,
                    backgroundImage,
                    barLayout,
                    bottomBadge,
                    collapsingToolbarLayout,
                    divider,
                    expandedContext,
                    expandedTitle,
                    leftButton,
                    playButton,
                    rightButton,
                    title,
                    topBadge);
        }
        // Reached only after a break; getResourceName maps the recorded id to a name such as
        // package:id/top_badge.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, which is unchecked, so inflate callers get it without
        // declaring anything.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
