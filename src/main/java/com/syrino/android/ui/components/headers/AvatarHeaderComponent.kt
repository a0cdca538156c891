/*
 * Fills an avatar header from its model with an avatar image, an optional title, a pulsing
 * coachmark and a small icon. onPopulateView binds the model's values to the views. onShowSpinner
 * swaps the avatar and the pulse for a spinner while the component is busy.
 */
package com.syrino.android.ui.components.headers

import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class AvatarHeaderComponent(model: AvatarHeaderModel) :
    BaseComponent<AvatarHeaderComponent, AvatarHeaderModel>(model) {

    private val binding: ComponentAvatarHeaderBinding by AutoComponentViewBinding(this) {
        ComponentAvatarHeaderBinding.bind(rootView)
    }

    override fun onPopulateView() {
        binding.apply {
            val person = model.person
            // A person wins over a URL. With neither, this method sets nothing new on the image
            // before refreshData.
            if (person != null) {
                avatarImage.setModel(
                    Avatar.createForPerson(
                        person,
                        model.updateTrackingMode
                    )
                )
            } else if (model.hasAvatarUrl) {
                avatarImage.setAvatarUrl(model.getAvatarUrl())
            }

            avatarImage.refreshData()
            avatarText.visible(model.hasTitle)
            avatarText.text = model.title
            // The legacy chat shows this header on its mid-grey page (dark in dark mode).
            avatarText.setTextColor(MNColor.chatPageTextColor.get(root.context))
            // The flag only starts or stops the animation here. Whether the pulse is shown is
            // decided in onShowSpinner.
            if (model.showCoachmark) {
                avatarPulse.start()
            } else {
                avatarPulse.stop()
            }

            muteIcon.visible(model.getIconImage() != null)
            // With no icon the fallback is 0, and the line above has already hidden the view.
            muteIcon.setImageResource(model.getIconImage() ?: 0)
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        binding.apply {
            avatarSpinner.visible(busy)
            // The avatar shows only when idle and when a person or URL exists, the same two cases
            // onPopulateView handles.
            avatarImage.visible(!busy && (model.hasAvatarUrl || model.person != null))
            avatarPulse.visible(!busy && model.showCoachmark)
        }
    }

    override fun onInitializeLayout(view: View) {
        // Nothing to do here...
    }

    override fun onRenderLayout() {
        // Nothing to do here...
    }

    override fun getLayoutResource(): Int = R.layout.component_avatar_header
}
