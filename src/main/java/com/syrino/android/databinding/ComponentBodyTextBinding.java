package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;

/**
 * Views of {@code R.layout.component_body_text}, the layout of TextComponent: the text, the
 * busy spinner over it and the coach-mark pulse that the component places after the text's end.
 */
public final class ComponentBodyTextBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView bodyTextview;

    @NonNull
    public final PulsatorLayout coachmark;

    @NonNull
    public final SpinnerView spinner;

    private ComponentBodyTextBinding(
            @NonNull FrameLayout rootView,
            @NonNull CustomTextView bodyTextview,
            @NonNull PulsatorLayout coachmark,
            @NonNull SpinnerView spinner)
    {
        this.rootView = rootView;
        this.bodyTextview = bodyTextview;
        this.coachmark = coachmark;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentBodyTextBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentBodyTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_body_text, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * Looks up every bound view under {@code rootView}; a missing one throws, naming its id.
     */
    @NonNull
    public static ComponentBodyTextBinding bind(@NonNull View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.body_textview;
            CustomTextView bodyTextview = ViewBindings.findChildViewById(rootView, id);
            if (bodyTextview == null)
                break missingId;

            id = R.id.coachmark;
            PulsatorLayout coachmark = ViewBindings.findChildViewById(rootView, id);
            if (coachmark == null)
                break missingId;

            id = R.id.spinner;
            SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null)
                break missingId;

            return new ComponentBodyTextBinding(
                    (FrameLayout) rootView,
                    bodyTextview,
                    coachmark,
                    spinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
