/*
 * Wraps a view tree that already exists around its single RadioButton, answer, under a FrameLayout
 * root. There is no inflate here, so the caller must inflate R.layout.component_quiz_answer itself
 * and pass its root to bind, which checks for the answer id and casts the root.
 */
package com.syrino.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syrino.android.R;

/** Views of {@code R.layout.component_quiz_answer}, the layout of QuizAnswerComponent. */
public final class ComponentQuizAnswerBinding implements ViewBinding
{
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RadioButton answer;

    private ComponentQuizAnswerBinding(@NonNull FrameLayout rootView, @NonNull RadioButton answer)
    {
        this.rootView = rootView;
        this.answer = answer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot()
    {
        return rootView;
    }

    /** Looks up the bound view under {@code rootView}; a missing one throws, naming its id. */
    @NonNull
    public static ComponentQuizAnswerBinding bind(@NonNull View rootView)
    {
        // With only one lookup there is no labeled block; the throw sits inline and names the
        // answer id when it is absent.
        int id = R.id.answer;
        RadioButton answer = ViewBindings.findChildViewById(rootView, id);
        if (answer == null)
        {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ComponentQuizAnswerBinding((FrameLayout) rootView, answer);
    }
}
