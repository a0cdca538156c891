/*
 * Shows a loading message with a progress circle while a live broadcast starts, counting down from
 * the model's countDownSeconds. onPopulateView applies the style for the current loading mode and
 * starts, at most once, a coroutine that shows each remaining second for about one second. When
 * the count reaches zero, it marks loading finished and invokes model.onLoadingFinishes.
 * setLoadingMode changes the mode and repopulates on the main thread. Detaching cancels the
 * countdown and clears the finish callback.
 */
package com.syrino.android.features.live.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastLoadingComponent(
    model: LiveBroadcastLoadingModel,
) : BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {
    private val binding by AutoComponentViewBinding(this, ComponentLiveBroadcastLoadingBinding::bind)

    /**
     * Holds the countdown loop. Once set, it also acts as the guard against starting a second loop
     * on later populates.
     */
    private var messageJob: Job? = null
    var isFinalStage = false
    var hasFinishedLoading = false
    var retryCount = 0
    /**
     * Copied from the model once and decremented by the loop. Starting at 3 shows "3", "2" and
     * "1", then finishes. Zero or less skips the loop and finishes at once.
     */
    var countDownSeconds = model.countDownSeconds
    /**
     * The last displayed text, kept so a repopulate restores it instead of clearing the label.
     */
    var message = String.empty()

    override fun getLayoutResource() = R.layout.component_live_broadcast_loading

    override fun onInitializeLayout(view: View) { }

    override fun onRenderLayout() { }

    override fun onComponentViewDetached() {
        messageJob?.cancel()
        // Nulled so stopLoadingAndFinish has no callback to run once the view is detached.
        model.onLoadingFinishes = null
        super.onComponentViewDetached()
    }

    override fun onPopulateView() = with(binding) {
        // Mode 0 shows the spinner with the smaller text style. Mode 1 is the final stage and
        // swaps to the larger style only after the countdown has finished. Any other value leaves
        // the styles as they are.
        when (model.loadingMode) {
            0 -> {
                isFinalStage = false
                progressCircle.visible()
                messageText.setTextAppearance(R.style.TextStyle3_Bold_Center)
                messageText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(messageText))
            }
            1 -> {
                isFinalStage = true
                if (hasFinishedLoading) {
                    progressCircle.gone()
                    messageText.setTextAppearance(R.style.TextStyle1_Bold_Center)
                    messageText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(messageText))
                }
            }
        }

        messageText.text = message

        // only start a new message cycle when none is running or was cancelled
        if (messageJob?.isActive != true && messageJob?.isCancelled != true) {
            messageJob = GlobalScope.launch {
                while (countDownSeconds > 0) {
                    // join waits for the main-thread job, including its delay, so each number
                    // stays for about durationMillis before the count drops.
                    showMessageJob(countDownSeconds.toString(), 1_000L).join()
                    countDownSeconds--
                }
                hasFinishedLoading = true
                stopLoadingAndFinish()
            }
        }
    }

    fun setLoadingMode(mode: Int) {
        model.loadingMode = mode
        GlobalScope.launch(Dispatchers.Main) {
            onPopulateView()
        }
    }

    /**
     * Runs on the main thread because it writes to the text view. The returned Job completes only
     * after the delay.
     */
    private fun showMessageJob(text: String, durationMillis: Long): Job =
        GlobalScope.launch(Dispatchers.Main) {
            message = text
            binding.messageText.text = text
            delay(durationMillis)
        }

    private fun stopLoadingAndFinish() {
        // When reached from the loop, this cancels the loop's own coroutine. The callback still
        // runs because run() does not suspend. The cancelled state then keeps onPopulateView from
        // restarting the countdown.
        messageJob?.cancel()
        model.onLoadingFinishes?.run()
    }
}
