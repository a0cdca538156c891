package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syrino.android.R;

/**
 * Views of {@code R.layout.component_html_blocks}, the layout of HtmlBlocksComponent: the column
 * the component fills with one text view per block.
 */
public final class ComponentHtmlBlocksBinding implements ViewBinding
{
    @NonNull
    private final LinearLayout rootView;

    private ComponentHtmlBlocksBinding(@NonNull LinearLayout rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against {@code parent} for its layout params; the root is added to it only
     * when {@code attachToParent} is set.
     */
    @NonNull
    public static ComponentHtmlBlocksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.component_html_blocks, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The layout names no views by id, so there is nothing to look up: the root is the binding.
     */
    @NonNull
    public static ComponentHtmlBlocksBinding bind(@NonNull View rootView)
    {
        if (rootView == null)
            throw new NullPointerException("rootView");
        return new ComponentHtmlBlocksBinding((LinearLayout) rootView);
    }
}
