/*
 * Draws a model's progress on a horizontal platform ProgressBar built in code. The colours are
 * applied when the layout is rendered, and the value is set when the view is populated.
 */
package com.syrino.android.features.media.progress

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows a [ProgressBarModel] as a platform horizontal progress bar. */
class ProgressBarComponent(model: ProgressBarModel) : BaseComponent<ProgressBarComponent, ProgressBarModel>(model) {
    /**
     * No layout resource is used; onCreateView builds the view.
     */
    override fun getLayoutResource() = 0

    /**
     * With max at 100, currentProgress reads as a percentage; the platform clamps values outside 0
     * to 100.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        ProgressBar(parent.context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        val bar = rootView as ProgressBar
        // Both colours are resolved against the bar itself, tinting the filled part and the track
        // behind it.
        bar.progressTintList = ColorStateList.valueOf(model.progressColor.get(bar))
        bar.progressBackgroundTintList = ColorStateList.valueOf(model.backgroundColor.get(bar))
    }

    /**
     * Only the value is set here; the tints stay as the last render left them.
     */
    override fun onPopulateView() {
        (rootView as ProgressBar).progress = model.currentProgress
    }
}
