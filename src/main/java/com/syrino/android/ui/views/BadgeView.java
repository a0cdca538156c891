package com.syrino.android.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.models.view.BadgeModel;

import coil.Coil;
import coil.request.Disposable;
import coil.request.ImageRequest;

/**
 * A pill-shaped badge: an optional round picture on the left (loaded from a URL), a title and an
 * optional icon on the right, in a foreground colour on a background colour, optionally edged on
 * its right end with an accent colour. {@link #setSize(int)} picks one of four heights, from 1
 * (smallest) to 4. A {@link BadgeModel} ({@link #setBadgeModel(BadgeModel)}) sets all of that at
 * once, and stays with the view for its click handler to read.
 * <p>
 * Written in Java so its settable values read as properties from Kotlin and as setters alike.
 */
public class BadgeView extends LinearLayout
{
    /** Heights in dp of sizes 1 to 4. */
    private static final int[] HEIGHTS_DP = {20, 24, 32, 40};
    /** Title text sizes in sp of sizes 1 to 4. */
    private static final float[] TEXT_SIZES_SP = {11f, 12f, 14f, 15f};
    /** Width in dp of the accent edge drawn by {@link #setRightBorderColor(MNColor)}. */
    private static final int RIGHT_BORDER_WIDTH_DP = 3;

    private final ImageView leftImage;
    private final TextView title;
    private final ImageView rightIcon;
    private final GradientDrawable pill = new GradientDrawable();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    private int size = 2;
    private int leftIconSizeOverride = 0;
    private MNColor fgColor = MNColor.textPrimaryColor;
    private MNColor bgColor = MNColor.grey_7;
    private MNColor rightBorderColor = MNColor.EMPTY;
    @Nullable
    private Disposable avatarRequest;
    @Nullable
    private BadgeModel badgeModel;
    private boolean isOutlined = false;
    private int cornerRadiusOverrideDp = 0;

    public BadgeView(@NonNull Context context)
    {
        this(context, null);
    }

    public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackground(pill);
        // The children are drawn first and the accent edge over them, so the view must draw.
        setWillNotDraw(false);

        leftImage = new ImageView(context);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImage.setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(View view, Outline outline)
            {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        leftImage.setClipToOutline(true);
        leftImage.setVisibility(GONE);

        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setVisibility(GONE);

        rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIcon.setVisibility(GONE);

        addView(leftImage);
        addView(title);
        addView(rightIcon);
        applySize();
        applyColors();
    }

    /** The model the badge was last set from; null when it was set piece by piece. */
    @Nullable
    public BadgeModel getBadgeModel()
    {
        return badgeModel;
    }

    /**
     * Shows {@code model}: its text, its picture or left icon, its right icon and its colours. The
     * model's unset colours leave the badge's own; a null model only forgets the last one.
     */
    public void setBadgeModel(@Nullable BadgeModel model)
    {
        badgeModel = model;
        if (model == null)
            return;

        setTitle(model.getText().get(getContext()));

        setPictureOrIcon(model.getImageUrl(), model.getLeftIconResId(), model.getIconColor());
        setRightIcon(model.getRightIconResId());

        if (!model.getTextColor().equals(MNColor.EMPTY))
            fgColor = model.getTextColor();
        if (!model.getBackgroundColor().equals(MNColor.EMPTY))
            bgColor = model.getBackgroundColor();
        isOutlined = model.isOutlined();
        cornerRadiusOverrideDp = model.getCornerRadiusDp();
        applyColors();
        // An icon in a colour of its own keeps it over the foreground tint.
        if (!model.getIconColor().equals(MNColor.EMPTY))
            rightIcon.setImageTintList(ColorStateList.valueOf(model.getIconColor().get(getContext())));
        applySize();
    }

    /**
     * Shows on the left the round picture at {@code url}, or where the url is blank the icon
     * {@code res} tinted {@code color} (see {@link #setLeftIcon}).
     */
    public void setPictureOrIcon(@Nullable String url, @DrawableRes int res, MNColor color)
    {
        setAvatarUrl(url);
        if (url == null || url.trim().isEmpty())
            setLeftIcon(res, color);
    }

    /**
     * Shows the icon {@code res} on the left, where the picture goes, tinted {@code color} unless
     * that is {@link MNColor#EMPTY}; 0 leaves the left as it is.
     */
    private void setLeftIcon(@DrawableRes int res, MNColor color)
    {
        if (res == 0)
            return;
        // An icon is shown whole and unclipped, unlike a picture.
        leftImage.setClipToOutline(false);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftImage.setImageResource(res);
        leftImage.setImageTintList(color.equals(MNColor.EMPTY) ? null : ColorStateList.valueOf(color.get(getContext())));
        leftImage.setVisibility(VISIBLE);
        applySize();
    }

    /** Shows the round picture at {@code url} on the left; null or blank removes it. */
    public void setAvatarUrl(@Nullable String url)
    {
        if (avatarRequest != null)
        {
            avatarRequest.dispose();
            avatarRequest = null;
        }
        if (url == null || url.trim().isEmpty())
        {
            leftImage.setImageDrawable(null);
            leftImage.setVisibility(GONE);
            applySize();
            return;
        }
        leftImage.setClipToOutline(true);
        leftImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftImage.setImageTintList(null);
        leftImage.setVisibility(VISIBLE);
        applySize();
        ImageRequest request = new ImageRequest.Builder(getContext())
            .data(url)
            .placeholder(R.drawable.greyed_default_avatar)
            .error(R.drawable.greyed_default_avatar)
            .crossfade(true)
            .target(leftImage)
            .build();
        avatarRequest = Coil.imageLoader(getContext()).enqueue(request);
    }

    /** Sizes the left picture to {@code sizeDp} instead of the size's default; 0 restores it. */
    public void setLeftIconSizeOverride(int sizeDp)
    {
        leftIconSizeOverride = sizeDp;
        applySize();
    }

    /** The badge's text; empty hides it, leaving an icon-only badge. */
    public void setTitle(@Nullable CharSequence text)
    {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        applySize();
    }

    /** Shows {@code res} on the right in the foreground colour; 0 removes the icon. */
    public void setRightIcon(@DrawableRes int res)
    {
        rightIcon.setImageResource(res);
        rightIcon.setVisibility(res == 0 ? GONE : VISIBLE);
        applySize();
    }

    /** Edges the badge's right end with {@code color}; {@link MNColor#EMPTY} removes the edge. */
    public void setRightBorderColor(@Nullable MNColor color)
    {
        rightBorderColor = color == null ? MNColor.EMPTY : color;
        invalidate();
    }

    /** One of sizes 1 to 4; values outside are clamped. */
    public void setSize(int size)
    {
        this.size = Math.max(1, Math.min(HEIGHTS_DP.length, size));
        applySize();
    }

    /** The colour of the title and of the right icon. */
    public void setFgColor(@NonNull MNColor color)
    {
        fgColor = color;
        applyColors();
    }

    /** The colour the pill is filled with. */
    public void setBgColor(@NonNull MNColor color)
    {
        bgColor = color;
        applyColors();
    }

    private void applyColors()
    {
        int fg = fgColor.get(getContext());
        title.setTextColor(fg);
        rightIcon.setImageTintList(ColorStateList.valueOf(fg));
        int bg = bgColor.get(getContext());
        if (isOutlined)
        {
            // Outlined: a clear pill edged in the background colour.
            pill.setColor(Color.TRANSPARENT);
            pill.setStroke(dp(1), bg);
        }
        else
        {
            pill.setColor(bg);
            pill.setStroke(0, Color.TRANSPARENT);
        }
    }

    private void applySize()
    {
        int height = dp(HEIGHTS_DP[size - 1]);
        int gap = height / 4;
        setMinimumHeight(height);
        pill.setCornerRadius(cornerRadius(height));

        int leftSize = leftIconSizeOverride > 0 ? dp(leftIconSizeOverride) : height - dp(6);
        LayoutParams leftParams = new LayoutParams(leftSize, leftSize);
        leftImage.setLayoutParams(leftParams);

        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[size - 1]);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap separates the title from a picture or icon next to it, and only then.
        titleParams.leftMargin = leftImage.getVisibility() == VISIBLE ? gap : 0;
        titleParams.rightMargin = rightIcon.getVisibility() == VISIBLE ? gap : 0;
        title.setLayoutParams(titleParams);

        int iconSize = height - gap;
        rightIcon.setLayoutParams(new LayoutParams(iconSize, iconSize));

        // A picture sits close to the rounded end; text needs the full half-height inset to
        // clear the curve.
        int start = leftImage.getVisibility() == VISIBLE ? dp(3) : gap * 2 - gap / 2;
        setPadding(start, 0, gap * 2 - gap / 2, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (rightBorderColor.equals(MNColor.EMPTY))
            return;

        // The edge is clipped to the pill, so it follows the rounded end instead of squaring it.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        float radius = cornerRadius(getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        borderPaint.setColor(rightBorderColor.get(getContext()));
        int save = canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(getWidth() - dp(RIGHT_BORDER_WIDTH_DP), 0, getWidth(), getHeight(), borderPaint);
        canvas.restoreToCount(save);
    }

    // The pill's corners: the model's override, else half the height (a round end).
    private float cornerRadius(int height)
    {
        return cornerRadiusOverrideDp > 0 ? dp(cornerRadiusOverrideDp) : height / 2f;
    }

    private int dp(int value)
    {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
