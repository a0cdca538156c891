/*
 * Binds the eighteen views of the global live item layout to final fields, one of them the root
 * itself, so its component can reach them without lookups. Inflation goes through bind, which
 * searches the root's children for seventeen ids in a fixed order and either builds the binding or
 * throws naming the first id not found. The root enters twice: as the private rootView returned by
 * getRoot and as the public root field, both the same FrameLayout instance.
 */
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syrino.android.R;
import com.syrino.android.features.live.views.ui.LiveVideoView;

/**
 * Views of {@code R.layout.component_global_live_item}, the layout of GlobalLiveItemComponent: a
 * card holding the collapsed bar (mute controls, member count, chevron) and the expanded controls
 * (close and picture-in-picture on top; mute controls, member count and chevron below). The root
 * carries the id {@code root}, which the component's click handler reads as the maximise tap.
 * {@code unmuteCircle} and {@code muteCircle} are the base mute controls whose vertical padding the
 * expanded ones copy. {@code liveVideo} plays the stream.
 */
public final class ComponentGlobalLiveItemBinding implements ViewBinding
{
    /**
     * Private twin of the public root field; getRoot returns it typed as FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Like every public view field except root, found under the root by id in bind and never null
     * once constructed.
     */
    @NonNull
    public final MaterialCardView cardContainer;

    @NonNull
    public final ImageView collapsedChevronButton;

    @NonNull
    public final LinearLayout collapsedLayout;

    @NonNull
    public final TextView collapsedLivePresence;

    /**
     * The collapsed, expanded and base mute controls are three pairs of distinct views, each with
     * its own id.
     */
    @NonNull
    public final ImageView collapsedMuteCircle;

    @NonNull
    public final ImageView collapsedUnmuteCircle;

    @NonNull
    public final LinearLayout expandedBottomLayout;

    @NonNull
    public final ImageView expandedChevronButton;

    @NonNull
    public final ImageView expandedCloseButton;

    @NonNull
    public final TextView expandedLivePresence;

    @NonNull
    public final ImageView expandedMuteCircle;

    @NonNull
    public final ImageView expandedPipButton;

    @NonNull
    public final LinearLayout expandedTopLayout;

    @NonNull
    public final ImageView expandedUnmuteCircle;

    /**
     * Typed as the project's LiveVideoView; a view with this id but of another class makes bind
     * fail with ClassCastException.
     */
    @NonNull
    public final LiveVideoView liveVideo;

    @NonNull
    public final ImageView muteCircle;

    /**
     * Same instance as rootView; exposed because the root layout gives it an id, and set in bind
     * by casting rather than by lookup.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView unmuteCircle;

    /**
     * Private and called only from bind; with many ImageView parameters in a row, a swapped
     * argument there would compile and bind the wrong view.
     */
    private ComponentGlobalLiveItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialCardView cardContainer,
            @NonNull ImageView collapsedChevronButton,
            @NonNull LinearLayout collapsedLayout,
            @NonNull TextView collapsedLivePresence,
            @NonNull ImageView collapsedMuteCircle,
            @NonNull ImageView collapsedUnmuteCircle,
            @NonNull LinearLayout expandedBottomLayout,
            @NonNull ImageView expandedChevronButton,
            @NonNull ImageView expandedCloseButton,
            @NonNull TextView expandedLivePresence,
            @NonNull ImageView expandedMuteCircle,
            @NonNull ImageView expandedPipButton,
            @NonNull LinearLayout expandedTopLayout,
            @NonNull ImageView expandedUnmuteCircle,
            @NonNull LiveVideoView liveVideo,
            @NonNull ImageView muteCircle,
            @NonNull FrameLayout root,
            @NonNull ImageView unmuteCircle)
    {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.collapsedChevronButton = collapsedChevronButton;
        this.collapsedLayout = collapsedLayout;
        this.collapsedLivePresence = collapsedLivePresence;
        this.collapsedMuteCircle = collapsedMuteCircle;
        this.collapsedUnmuteCircle = collapsedUnmuteCircle;
        this.expandedBottomLayout = expandedBottomLayout;
        this.expandedChevronButton = expandedChevronButton;
        this.expandedCloseButton = expandedCloseButton;
        this.expandedLivePresence = expandedLivePresence;
        this.expandedMuteCircle = expandedMuteCircle;
        this.expandedPipButton = expandedPipButton;
        this.expandedTopLayout = expandedTopLayout;
        this.expandedUnmuteCircle = expandedUnmuteCircle;
        this.liveVideo = liveVideo;
        this.muteCircle = muteCircle;
        this.root = root;
        this.unmuteCircle = unmuteCircle;
    }

    /**
     * Narrows ViewBinding.getRoot to FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater)
    {
        // No parent: the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentGlobalLiveItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent)
    {
        // The inflater is told never to attach, so it returns the layout root, which bind needs;
        // attaching by hand afterwards requires a non-null parent or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.component_global_live_item, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentGlobalLiveItemBinding bind(@NonNull View rootView)
    {
        // Holds the id being looked up, left in place by a break so the error path can name it.
        int id;
        // Lookups run in this order; a break skips the return and reaches the throw, so if several
        // views are missing only the first, for example card_container, is reported.
        missingId:
        {
            id = R.id.card_container;
            // findChildViewById searches rootView's children and their descendants but not
            // rootView itself, and returns null when there are no children to search; its result
            // type is inferred, so a matching id on a view of another class throws
            // ClassCastException here.
            MaterialCardView cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null)
                break missingId;

            id = R.id.collapsed_chevron_button;
            ImageView collapsedChevronButton = ViewBindings.findChildViewById(rootView, id);
            if (collapsedChevronButton == null)
                break missingId;

            id = R.id.collapsed_layout;
            LinearLayout collapsedLayout = ViewBindings.findChildViewById(rootView, id);
            if (collapsedLayout == null)
                break missingId;

            id = R.id.collapsed_live_presence;
            TextView collapsedLivePresence = ViewBindings.findChildViewById(rootView, id);
            if (collapsedLivePresence == null)
                break missingId;

            id = R.id.collapsed_mute_circle;
            ImageView collapsedMuteCircle = ViewBindings.findChildViewById(rootView, id);
            if (collapsedMuteCircle == null)
                break missingId;

            id = R.id.collapsed_unmute_circle;
            ImageView collapsedUnmuteCircle = ViewBindings.findChildViewById(rootView, id);
            if (collapsedUnmuteCircle == null)
                break missingId;

            id = R.id.expanded_bottom_layout;
            LinearLayout expandedBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (expandedBottomLayout == null)
                break missingId;

            id = R.id.expanded_chevron_button;
            ImageView expandedChevronButton = ViewBindings.findChildViewById(rootView, id);
            if (expandedChevronButton == null)
                break missingId;

            id = R.id.expanded_close_button;
            ImageView expandedCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (expandedCloseButton == null)
                break missingId;

            id = R.id.expanded_live_presence;
            TextView expandedLivePresence = ViewBindings.findChildViewById(rootView, id);
            if (expandedLivePresence == null)
                break missingId;

            id = R.id.expanded_mute_circle;
            ImageView expandedMuteCircle = ViewBindings.findChildViewById(rootView, id);
            if (expandedMuteCircle == null)
                break missingId;

            id = R.id.expanded_pip_button;
            ImageView expandedPipButton = ViewBindings.findChildViewById(rootView, id);
            if (expandedPipButton == null)
                break missingId;

            id = R.id.expanded_top_layout;
            LinearLayout expandedTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (expandedTopLayout == null)
                break missingId;

            id = R.id.expanded_unmute_circle;
            ImageView expandedUnmuteCircle = ViewBindings.findChildViewById(rootView, id);
            if (expandedUnmuteCircle == null)
                break missingId;

            id = R.id.live_video;
            LiveVideoView liveVideo = ViewBindings.findChildViewById(rootView, id);
            if (liveVideo == null)
                break missingId;

            // The first view found in child order wins if an id appears more than once.
            id = R.id.mute_circle;
            ImageView muteCircle = ViewBindings.findChildViewById(rootView, id);
            if (muteCircle == null)
                break missingId;

            // The root's own id cannot be found by findChildViewById, which skips the view it is
            // given, so the root field comes from a cast; id is not updated, and a root that is
            // not a FrameLayout throws ClassCastException here.
            FrameLayout root = (FrameLayout) rootView;

            // Still checked after the root cast; a missing unmute_circle is reported by name like
            // the others.
            id = R.id.unmute_circle;
            ImageView unmuteCircle = ViewBindings.findChildViewById(rootView, id);
            if (unmuteCircle == null)
                break missingId;

            // rootView and root receive the same FrameLayout; arguments follow the constructor's
            // order.
            return new ComponentGlobalLiveItemBinding(
                    (FrameLayout) rootView,
                    cardContainer,
                    collapsedChevronButton,
                    collapsedLayout,
                    collapsedLivePresence,
                    collapsedMuteCircle,
                    collapsedUnmuteCircle,
                    expandedBottomLayout,
                    expandedChevronButton,
                    expandedCloseButton,
                    expandedLivePresence,
                    expandedMuteCircle,
                    expandedPipButton,
                    expandedTopLayout,
                    expandedUnmuteCircle,
                    liveVideo,
                    muteCircle,
                    root,
                    unmuteCircle);
        }
        // Reached only through a break; getResourceName gives the full name of the recorded id,
        // such as package:id/live_video.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so it propagates through inflate without
        // declarations.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
