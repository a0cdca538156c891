package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.core.view.doOnLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Rich text (an [HtmlBlocksComponent] on the same model) cut to [collapsedHeightRes] when longer,
 * with a "See More" link under it that shows the rest. Whether the text is too long is only known
 * once it is laid out, so every render asks for [truncateHeight] after the next layout pass.
 */
class TruncatableHtmlComposite @JvmOverloads constructor(
    model: HtmlBlocksModel,
    @DimenRes private val collapsedHeightRes: Int = R.dimen.components2_truncated_html_height
) : BaseCompositeComponent<TruncatableHtmlComposite, HtmlBlocksModel>(model)
{
    private val content = HtmlBlocksComponent(model)

    private val seeMoreModel = LinkModel()
        .setText(MNString.fromStringRes(R.string.see_more))
        .gone()

    private val seeMore = LinkComponent(seeMoreModel).withTopMarginRes(R.dimen.pixel_8dp)

    /** Once the member asked for the rest, the text stays whole. */
    var isExpanded: Boolean = false
        private set

    // Posted, so the text component (which renders from the same model, after this one) has set
    // the new text first; then waits for the layout pass that text asks for.
    private val truncateAfterLayout = Runnable { if (hasRootView()) rootView.doOnLayout { truncateHeight() } }

    init
    {
        seeMoreModel.onClickHandler = { expand() }
    }

    override fun onSetupComponents()
    {
        addComponent(content)
        addComponent(seeMore)
    }

    override fun onRenderLayout()
    {
        rootView.removeCallbacks(truncateAfterLayout)
        rootView.post(truncateAfterLayout)
    }

    override fun onPopulateView()
    {
        // The children populate themselves.
    }

    /** Shows the whole text and drops the link. */
    fun expand()
    {
        isExpanded = true
        truncateHeight()
    }

    /**
     * Cuts the text to the collapsed height and shows the link when the whole text is taller;
     * otherwise (or once expanded) lets it take its full height without the link.
     */
    fun truncateHeight()
    {
        if (!hasRootView() || !content.hasRootView()) return
        val text = content.rootView
        val params = text.layoutParams ?: return
        val limit = text.resources.getDimensionPixelSize(collapsedHeightRes)

        val truncate = !isExpanded && naturalHeight(text) > limit
        val height = if (truncate) limit else ViewGroup.LayoutParams.WRAP_CONTENT
        if (params.height != height)
        {
            params.height = height
            text.layoutParams = params
        }
        seeMoreModel.toggleVisible(truncate)
    }

    /** The height the text takes at its current width when nothing cuts it. */
    private fun naturalHeight(text: View): Int
    {
        val width = text.width.takeIf { it > 0 } ?: return 0
        text.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return text.measuredHeight
    }
}
