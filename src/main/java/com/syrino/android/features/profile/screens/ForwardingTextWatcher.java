/*
 * TextWatcher that passes only the after-change callback on to one owner, chosen by type: 0 goes
 * to AddMiniBioFragment, 1 goes to SearchSegmentFragment, and any other value goes to
 * FieldEditText. obj must be of the class its type names, or the cast throws a ClassCastException.
 */
package com.syrino.android.features.profile.screens;

import android.text.Editable;
import android.text.TextWatcher;

import butterknife.Unbinder;

import com.syrino.android.ui.views.FieldEditText;

public final class ForwardingTextWatcher implements TextWatcher
{
    public final int type;
    public final Unbinder unbinder;
    public final Object obj;

    public ForwardingTextWatcher(final Unbinder unbinder, final Object obj, final int i) {
        type = i;
        this.unbinder = unbinder;
        this.obj = obj;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        switch (type) {
            case 0 :
                AddMiniBioFragment addMiniBioFragment = (AddMiniBioFragment) obj;
                addMiniBioFragment.onTextChanged(editable);
                return;
            case 1 :
                SearchSegmentFragment searchSegmentFragment = (SearchSegmentFragment) obj;
                searchSegmentFragment.onTextChanged(editable);
                return;
            default :
                FieldEditText fieldEditText = (FieldEditText) obj;
                fieldEditText.onTextChanged(editable);
        }
    }

    /**
     * The before-change and on-change callbacks are empty, so each owner hears about an edit once,
     * after the Editable has changed.
     */
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {}

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {}
}
