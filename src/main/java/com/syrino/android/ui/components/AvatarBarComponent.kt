/*
 * Builds a sideways-scrolling strip of avatar items in code: a padded row inside a scroll view,
 * with a centred spinner stacked over it in a frame. onCreateView builds this tree and
 * onInitializeLayout then finds its views by child position, so both must keep the same order.
 * onRenderLayout applies the background, and onPopulateView rebuilds every item from the model's
 * avatars. Each item shows a picture above a one-line label, and taps on it go to the model's
 * listeners.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.SpinnerView

/**
 * A horizontally scrolling strip of member avatars, each labelled with its name, optionally ending
 * with a "see more" item. Taps on an avatar go to the model's avatar listener, taps on "see more"
 * to its see-more action. While the model is busy a spinner shows (in place of the strip while it
 * is still empty).
 */
class AvatarBarComponent(model: AvatarBarModel) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model)
{
    private lateinit var scroller: HorizontalScrollView
    private lateinit var row: LinearLayout
    private lateinit var spinner: SpinnerView

    /** Built in code: a scrolling row of avatar items, with a spinner over it. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        // The same padding goes on all four sides of the row.
        val padding = dpToPx(context, ROW_PADDING_DP)
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            // With a 40 dp avatar and 8 dp padding on each side, the frame is at least 40 + 16 =
            // 56 dp tall, so the spinner still has room while the row is empty.
            minimumHeight = dpToPx(context, AVATAR_SIZE_DP + 2 * ROW_PADDING_DP)
            addView(
                HorizontalScrollView(context).apply {
                    isHorizontalScrollBarEnabled = false
                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setPadding(padding, padding, padding, padding)
                    })
                },
                FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
            // The spinner is added after the scroller, so it draws above it and is child 1 when
            // the views are looked up.
            addView(SpinnerView(context).setSize(SPINNER_SIZE_DP), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val root = view as ViewGroup
        // These indexes follow the build order in onCreateView: scroller at 0, spinner at 1, and
        // the row as the scroller's only child. Reordering the views there would break these
        // casts.
        scroller = root.getChildAt(0) as HorizontalScrollView
        row = scroller.getChildAt(0) as LinearLayout
        spinner = root.getChildAt(1) as SpinnerView
    }

    override fun onRenderLayout()
    {
        val res = model.backgroundColorRes
        // A resource id of 0 names no colour, so the background is cleared instead of being looked
        // up.
        if (res == 0)
            rootView.background = null
        else
            rootView.setBackgroundColor(ContextCompat.getColor(viewContext, res))
    }

    override fun onPopulateView()
    {
        // The items are made again on each render: the members, their names and marks may all
        // have changed.
        row.removeAllViews()
        for (avatar in model.avatars)
            row.addView(createAvatarItem(avatar))
        if (model.showSeeMore)
            row.addView(createSeeMoreItem())
    }

    override fun onShowSpinner(busy: Boolean)
    {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // INVISIBLE keeps the strip's space under the spinner. When avatars are already shown,
        // they stay visible through a refresh.
        scroller.visibility = if (busy && model.avatars.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun createAvatarItem(avatar: Avatar): View
    {
        val context = viewContext
        val picture = AvatarView(context).apply {
            size = AVATAR_SIZE_DP
            setAvatarUrl(avatar.avatarUrl)
        }
        // With short names, a blank first name falls back to the avatar's own name, so the label
        // is never left empty.
        val name = if (model.showFullName) avatar.name else avatar.person.firstName.ifBlank { avatar.name }
        return createItem(picture, name).apply {
            // The bar's mode decides which marks show, whatever mode the avatar was made with.
            if (Avatar.createForPerson(avatar.person, model.avatarIndicatorMode).isBlocked)
                // The faded item stays clickable; only its opacity drops, to 40%.
                alpha = BLOCKED_ALPHA
            // A null listener leaves the item clickable but the tap does nothing.
            setOnClickListener { model.onAvatarClickListener?.accept(avatar) }
        }
    }

    private fun createSeeMoreItem(): View
    {
        val context = viewContext
        // Sized like the avatars (40 dp square), so the oval background draws a circle that
        // matches them.
        val size = dpToPx(context, AVATAR_SIZE_DP)
        val circle = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ifDarkLight(MNColor.grey_3, MNColor.grey_7).get(context))
            }
            addView(
                ImageView(context).apply {
                    setImageResource(R.drawable.more_24)
                    setColorFilter(ifDarkLight(MNColor.white, MNColor.grey_3).get(context))
                },
                FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER)
            )
            // These are LinearLayout params because the circle's parent is the item built by
            // createItem.
            layoutParams = LinearLayout.LayoutParams(size, size)
        }
        return createItem(circle, context.getString(R.string.components_see_more)).apply {
            setOnClickListener { model.onSeeMoreClickListener?.run() }
        }
    }

    /** One item: [picture] above [label], centred, as wide as [ITEM_WIDTH_DP]. */
    private fun createItem(picture: View, label: String): LinearLayout
    {
        val context = viewContext
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // The fixed 64 dp width is wider than the 40 dp picture, so items line up evenly. Long
            // labels are cut with an ellipsis instead of widening the item.
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, ITEM_WIDTH_DP), WRAP_CONTENT)
            // The whole item, picture and label, takes the tap set by the caller, and it can be
            // reached by focus navigation.
            isClickable = true
            isFocusable = true
            addView(picture)
            addView(
                TextView(context).apply {
                    text = label
                    setTextAppearance(R.style.TextStyle5_Regular)
                    setTextColor(ifDarkLight(MNColor.white, MNColor.textPrimaryColor).get(context))
                    gravity = Gravity.CENTER
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                },
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(context, LABEL_GAP_DP) }
            )
        }
    }

    private companion object
    {
        const val AVATAR_SIZE_DP = 40
        const val ITEM_WIDTH_DP = 64
        const val ROW_PADDING_DP = 8
        const val LABEL_GAP_DP = 4
        const val SPINNER_SIZE_DP = 24
        const val BLOCKED_ALPHA = 0.4f
    }
}
