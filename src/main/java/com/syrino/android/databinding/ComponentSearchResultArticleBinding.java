package com.syrino.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of a space page found by a search (placeholder: only the root). */
public final class ComponentSearchResultArticleBinding implements ViewBinding
{
    @NonNull
    private final View rootView;

    private ComponentSearchResultArticleBinding(@NonNull View rootView)
    {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ComponentSearchResultArticleBinding bind(@NonNull View rootView)
    {
        return new ComponentSearchResultArticleBinding(rootView);
    }
}
