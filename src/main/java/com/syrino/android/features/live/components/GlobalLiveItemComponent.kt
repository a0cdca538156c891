/*
 * Renders one live space as a card that switches between a collapsed bar and an expanded video
 * view, driven by the shared GlobalLiveItemModel. While the view is attached, a property callback
 * on model.liveSpace keeps both presence labels current. onInitializeLayout wires the model's
 * click handler and the two chevrons, which flip model.isCollapsed and re-render. onPopulateView
 * sizes the card from the number of online live spaces. It applies video data only when the model
 * marks it dirty, then shows either the collapsed layout or the expanded layouts and adjusts their
 * button paddings.
 */
package com.syrino.android.features.live.components

import android.net.Uri
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.view.updatePaddingRelative
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveDimension
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.extensions.setLayoutParamsWidth
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class GlobalLiveItemComponent(model: GlobalLiveItemModel) : BaseComponent<GlobalLiveItemComponent, GlobalLiveItemModel>(model) {
    private val binding by AutoComponentViewBinding(this, ComponentGlobalLiveItemBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_global_live_item

    /**
     * Reacts to any property change on liveSpace, whatever the propertyId. It only refreshes the
     * presence text, posted to the UI thread so the text views are updated there whichever thread
     * notified.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                updateMemberCount()
            }
        }
    }

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()

        // Registered on attach and removed on detach, so liveSpace never calls back into a
        // component whose view is gone.
        model.liveSpace.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        model.liveSpace.removeOnPropertyChangedCallback(observer)

        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) = with(binding) {
        with(model) {
            // Maps a clicked view id to a model action. Close and PIP each have a card and an
            // expanded-bar button, and mute and unmute each have three circles. Any id not listed
            // also closes.
            onClickHandler = {
                when (it.id) {
                    R.id.close_button, R.id.expanded_close_button -> onClickActionClose()
                    R.id.pip_button, R.id.expanded_pip_button -> onClickActionPIP()
                    R.id.root -> onClickActionMaximize()
                    R.id.unmute_circle, R.id.collapsed_unmute_circle, R.id.expanded_unmute_circle -> onClickActionUnmute()
                    R.id.mute_circle, R.id.collapsed_mute_circle, R.id.expanded_mute_circle -> onClickActionMute()
                    else -> onClickActionClose()
                }
            }
        }

        // The chevron tint is picked by ifDarkLight from the two colors for the current theme and
        // resolved against the button.
        collapsedChevronButton.setColorFilter(
                ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(collapsedChevronButton)
        )
        // The collapsed chevron expands the card, and the expanded chevron below collapses it.
        // Both only change model state and call renderView, so all visibility changes happen in
        // onPopulateView.
        collapsedChevronButton.setOnClickListener {
            model.isCollapsed = false
            renderView()
        }

        expandedChevronButton.setColorFilter(
                ifDarkLight(MNColor.white, MNColor.semantic_placeholder).get(expandedChevronButton)
        )
        expandedChevronButton.setOnClickListener {
            model.isCollapsed = true
            renderView()
        }
    }

    override fun onRenderLayout() {
        /** No Op */
    }

    override fun onPopulateView() = with(binding) {
        // With exactly one online live space the root fills the parent width. Otherwise it wraps
        // to its content, whose width is set on cardContainer below.
        root.setLayoutParamsWidth(if (Network.current().onlineLiveSpaces.count == 1) MATCH_PARENT else WRAP_CONTENT)
        root.setLayoutParamsHeight(WRAP_CONTENT)

        // if only 1 live stream:
        // the card takes the HD card width minus the outer margin
        // otherwise:
        // each card takes 90% of the HD card width
        val liveVideoCardWidth = (AspectRatio.HD.ratio * resolveDimen(R.dimen.live_video_card_size)).let { width ->
            // consider the outer margin when there's only one active stream
            if (Network.current().onlineLiveSpaces.count == 1) {
                // Example: if the HD ratio times the card-size dimension gives 320px, one stream
                // yields 320 minus the outer margin, and several streams yield 288 (320 × 0.9),
                // truncated by toInt.
                width - resolveDimen(R.dimen.live_video_card_outer_margin)
            } else {
                width * 0.9
            }
        }.toInt()

        cardContainer.setLayoutParamsWidth(liveVideoCardWidth)

        updateMemberCount()

        // Media URI, id, avatar, colors and mute state are pushed to liveVideo only while
        // liveSpaceDataDirty is set. Repeated populates, such as chevron toggles, do not reapply
        // them.
        if (model.liveSpaceDataDirty) {
            liveVideo.aspectRatio = model.liveSpace.aspectRatio
            liveVideo.mediaUri = Uri.parse(model.liveSpace.url)
            liveVideo.livespaceId = model.liveSpace.id
            liveVideo.fallbackAvatar = model.liveSpace.creator.avatarUrl
            liveVideo.shouldUseLowDefinition = true
            liveVideo.surfaceBackgroundColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
            liveVideo.mute = model.isMuted
            // reset so the video data is only applied again once it changes
            model.liveSpaceDataDirty = false
        }

        // Height is resolved from model.height against the view context on every populate, unlike
        // the dirty-guarded block. updateLayout then applies it.
        liveVideo.fixedHeight = model.height.get(viewContext)
        liveVideo.updateLayout()
        liveVideo.visible(!model.isCollapsed)

        // The collapsed bar is shown only when isCollapsed. Each mute circle gets start and end
        // padding of minus one default gap. The chevron gets 8dp at the start and one gap on its
        // other sides.
        collapsedLayout.toggleVisibilityWithAction(model.isCollapsed, { view ->
            // adjust button paddings
            collapsedUnmuteCircle.updatePaddingRelative(
                    start = -view.resolveDimension(R.dimen.default_padding_gap),
                    end = -view.resolveDimension(R.dimen.default_padding_gap)
            )

            collapsedMuteCircle.updatePaddingRelative(
                    start = -view.resolveDimension(R.dimen.default_padding_gap),
                    end = -view.resolveDimension(R.dimen.default_padding_gap)
            )

            collapsedChevronButton.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.pixel_8dp),
                    top = view.resolveDimension(R.dimen.default_padding_gap),
                    end = view.resolveDimension(R.dimen.default_padding_gap),
                    bottom = view.resolveDimension(R.dimen.default_padding_gap)
            )
        })

        liveVideo.visible(!model.isCollapsed)

        // The expanded top bar is shown when not collapsed. Its close and PIP buttons get the card
        // padding on all four sides.
        expandedTopLayout.toggleVisibilityWithAction(!model.isCollapsed, { view ->
            // adjust button paddings
            expandedCloseButton.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.live_video_card_padding),
                    top = view.resolveDimension(R.dimen.live_video_card_padding),
                    end = view.resolveDimension(R.dimen.live_video_card_padding),
                    bottom = view.resolveDimension(R.dimen.live_video_card_padding)
            )

            expandedPipButton.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.live_video_card_padding),
                    top = view.resolveDimension(R.dimen.live_video_card_padding),
                    end = view.resolveDimension(R.dimen.live_video_card_padding),
                    bottom = view.resolveDimension(R.dimen.live_video_card_padding)
            )
        })

        // The expanded mute circles copy top and bottom padding from the card-level unmuteCircle
        // and muteCircle, so their vertical padding matches those. Start and end are fixed at 8dp
        // and 20dp.
        expandedBottomLayout.toggleVisibilityWithAction(!model.isCollapsed, { view ->
            // adjust button paddings
            expandedUnmuteCircle.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.pixel_8dp),
                    top = unmuteCircle.paddingTop,
                    end = view.resolveDimension(R.dimen.pixel_20dp),
                    bottom = unmuteCircle.paddingBottom
            )

            expandedMuteCircle.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.pixel_8dp),
                    top = muteCircle.paddingTop,
                    end = view.resolveDimension(R.dimen.pixel_20dp),
                    bottom = muteCircle.paddingBottom
            )

            expandedChevronButton.updatePaddingRelative(
                    start = view.resolveDimension(R.dimen.pixel_8dp),
                    top = view.resolveDimension(R.dimen.pixel_8dp),
                    end = view.resolveDimension(R.dimen.pixel_8dp),
                    bottom = view.resolveDimension(R.dimen.pixel_8dp)
            )
        })
    }

    /**
     * Called from onPopulateView and from the liveSpace observer. Both labels always show the same
     * abbreviatedCount.
     */
    private fun updateMemberCount() {
        binding.collapsedLivePresence.text = model.liveSpace.abbreviatedCount
        binding.expandedLivePresence.text = model.liveSpace.abbreviatedCount
    }

    companion object
}
