package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.ThemeContext
import com.syrino.android.ui.views.BadgeView

/*
 * How the badge components turn badge models into badge views.
 */

/**
 * Shows [badge] on this view: text, picture (or else left icon), right icon and colours. Colours
 * the badge leaves EMPTY come from [theme]'s badge style (its button colours), so plain badges
 * match the space. An outlined badge is drawn without a fill, its text in the badge's colour.
 */
internal fun BadgeView.showBadge(badge: BadgeModel, theme: ThemeContext, size: Int)
{
    val style = theme.getRoundedTextViewStyle()
    val fill = badge.backgroundColor.orElse(style?.backgroundColor ?: MNColor.grey_7)
    val text = badge.textColor.orElse(style?.textColor ?: MNColor.textPrimaryColor)

    setSize(size)
    setTitle(badge.text.get(context))
    setPictureOrIcon(badge.imageUrl, badge.leftIconResId, badge.iconColor)
    setRightIcon(badge.rightIconResId)
    if (badge.isOutlined)
    {
        setBgColor(MNColor.EMPTY)
        setFgColor(fill)
    }
    else
    {
        setBgColor(fill)
        setFgColor(text)
    }
    contentDescription = badge.text.get(context)
}

/**
 * Makes [container] hold one badge view per badge of [model], reusing the views it has, each
 * laid out with [params] and tapped through to the model.
 */
internal fun fillBadgeViews(
    container: ViewGroup,
    model: BadgesModel,
    theme: ThemeContext,
    params: (isFirst: Boolean) -> ViewGroup.LayoutParams
)
{
    val badges = model.badges
    while (container.childCount > badges.size)
        container.removeViewAt(container.childCount - 1)
    while (container.childCount < badges.size)
        container.addView(BadgeView(container.context), params(container.childCount == 0))

    badges.forEachIndexed { index, badge ->
        val view = container.getChildAt(index) as BadgeView
        view.showBadge(badge, theme, model.badgeSize)
        view.wireBadgeClick(badge, model)
    }
}

/** Taps on the badge go to [model]'s badge listener, else to its click handler. */
internal fun View.wireBadgeClick(badge: BadgeModel, model: BadgesModel)
{
    val badgeListener = model.onBadgeClicked
    val handler = model.onClickHandler
    if (badgeListener == null && handler == null)
    {
        setOnClickListener(null)
        isClickable = false
        return
    }
    setOnClickListener { view ->
        if (badgeListener != null) badgeListener.accept(badge) else handler?.invoke(view)
    }
}

private fun MNColor.orElse(fallback: MNColor): MNColor = if (this == MNColor.EMPTY) fallback else this
