package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.strings.MNString;

/**
 * An icon with a text beside, above or below it ({@link #setTextPosition(int)}), as in tags,
 * name labels and section captions. While busy a spinner takes the icon's place.
 * <p>
 * Written in Java so its settable values read as properties from Kotlin and as setters alike.
 */
public class IconWithTextView extends LinearLayout
{
    /** The text above the icon. */
    public static final int TEXT_POSITION_TOP = 0;
    /** The text after (right of) the icon; the default. */
    public static final int TEXT_POSITION_RIGHT = 1;
    /** The text below the icon. */
    public static final int TEXT_POSITION_BOTTOM = 2;
    /** The text before (left of) the icon. */
    public static final int TEXT_POSITION_LEFT = 3;

    private static final int DEFAULT_ICON_SIZE_DP = 16;

    private final FrameLayout iconSlot;
    private final ImageView icon;
    private final SpinnerView spinner;
    private final TextView textView;

    private int iconSize = DEFAULT_ICON_SIZE_DP;
    private int textPosition = TEXT_POSITION_RIGHT;
    @DimenRes
    private int textIconMarginRes = 0;
    @Nullable
    private MNColor overrideTextColor;
    private boolean hasIcon = false;
    private boolean isSpinnerShown = false;

    public IconWithTextView(@NonNull Context context)
    {
        this(context, null);
    }

    public IconWithTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        spinner = new SpinnerView(context);
        iconSlot = new FrameLayout(context);
        iconSlot.addView(icon, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        iconSlot.addView(spinner, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        textView = new TextView(context);
        if (attrs != null)
        {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            textView.setText(a.getText(0));
            a.recycle();
        }
        arrange();
    }

    // region text

    public CharSequence getText()
    {
        return textView.getText();
    }

    public void setText(@Nullable CharSequence text)
    {
        textView.setText(text);
        arrange();
    }

    /** The text, resolved against this view's context. */
    public void setText(@NonNull MNString text)
    {
        setText(text.get(getContext()));
    }

    /** Applies a text appearance; an {@link #setOverrideTextColor override colour} still wins. */
    public void setTextStyle(@StyleRes int style)
    {
        textView.setTextAppearance(style);
        applyTextColor();
    }

    @Nullable
    public MNColor getOverrideTextColor()
    {
        return overrideTextColor;
    }

    /** A text colour that outlasts later text styles; null leaves the colour to the style. */
    public void setOverrideTextColor(@Nullable MNColor color)
    {
        overrideTextColor = color;
        applyTextColor();
    }

    public int getTextPosition()
    {
        return textPosition;
    }

    /** Where the text sits relative to the icon: one of the {@code TEXT_POSITION_} values. */
    public void setTextPosition(int position)
    {
        textPosition = position;
        arrange();
    }

    @DimenRes
    public int getTextIconMarginRes()
    {
        return textIconMarginRes;
    }

    /** The gap between icon and text, as a dimension resource; 0 for none. */
    public void setTextIconMarginRes(@DimenRes int res)
    {
        textIconMarginRes = res;
        arrange();
    }

    // endregion

    // region icon

    public int getIconSize()
    {
        return iconSize;
    }

    /** The icon's width and height in dp. */
    public void setIconSize(int sizeDp)
    {
        iconSize = sizeDp;
        arrange();
    }

    public void setIcon(@DrawableRes int res)
    {
        icon.setImageResource(res);
        hasIcon = res != 0;
        arrange();
    }

    /** Removes the icon; the text then stands alone, without the gap. */
    public void clearIcon()
    {
        icon.setImageDrawable(null);
        hasIcon = false;
        arrange();
    }

    /** Tints the icon; null shows it in its own colours. */
    public void setIconColor(@Nullable MNColor color)
    {
        icon.setImageTintList(color == null ? null : ColorStateList.valueOf(color.get(getContext())));
    }

    /** The background drawable {@code res}, tinted with {@code color} (say, a translucent pill). */
    public void setBackground(@DrawableRes int res, @NonNull MNColor color)
    {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        if (drawable != null)
        {
            // Mutated so the tint does not reach other users of the same drawable resource.
            drawable = drawable.mutate();
            drawable.setTint(color.get(getContext()));
        }
        setBackground(drawable);
    }

    // endregion

    // region spinner

    /** Shows a spinner in the icon's place, as while the text's action runs. */
    public void showSpinner()
    {
        isSpinnerShown = true;
        arrange();
    }

    /** Puts the icon back in place of the spinner. */
    public void hideSpinner()
    {
        isSpinnerShown = false;
        arrange();
    }

    // endregion

    private void applyTextColor()
    {
        if (overrideTextColor != null)
            textView.setTextColor(overrideTextColor.get(getContext()));
    }

    /** Orders, sizes and spaces the icon slot and the text for the current state. */
    private void arrange()
    {
        boolean vertical = textPosition == TEXT_POSITION_TOP || textPosition == TEXT_POSITION_BOTTOM;
        boolean textFirst = textPosition == TEXT_POSITION_TOP || textPosition == TEXT_POSITION_LEFT;
        setOrientation(vertical ? VERTICAL : HORIZONTAL);

        int iconPx = dp(iconSize);
        icon.getLayoutParams().width = iconPx;
        icon.getLayoutParams().height = iconPx;
        spinner.setSize(iconSize);
        icon.setVisibility(isSpinnerShown ? INVISIBLE : VISIBLE);
        spinner.setVisibility(isSpinnerShown ? VISIBLE : GONE);
        boolean showSlot = hasIcon || isSpinnerShown;
        iconSlot.setVisibility(showSlot ? VISIBLE : GONE);
        boolean showText = textView.getText().length() > 0;
        textView.setVisibility(showText ? VISIBLE : GONE);

        removeAllViews();
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gap = showSlot && showText && textIconMarginRes != 0
            ? getResources().getDimensionPixelSize(textIconMarginRes)
            : 0;
        // The gap goes on the text's side that faces the icon.
        if (vertical)
        {
            if (textFirst) textParams.bottomMargin = gap;
            else textParams.topMargin = gap;
        }
        else
        {
            if (textFirst) textParams.rightMargin = gap;
            else textParams.leftMargin = gap;
        }
        LayoutParams slotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (textFirst)
        {
            addView(textView, textParams);
            addView(iconSlot, slotParams);
        }
        else
        {
            addView(iconSlot, slotParams);
            addView(textView, textParams);
        }
    }

    private int dp(int value)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
