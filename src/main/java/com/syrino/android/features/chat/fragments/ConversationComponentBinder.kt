/*
 * Wraps another conversation binder so that each row becomes a ContainerComponent holding an
 * optional timestamp separator, an optional sender attribution header and the wrapped message
 * component. createComponent stores these pieces in a ChatHeaderContainer in the model's dataTag.
 * populateComponent reads them back, so it only works on components built by this binder's
 * createComponent. Which headers are shown depends on the item just before this one in
 * fragment.conversation: its sender and how far apart the two messages are in time.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

class ConversationComponentBinder(
    val fragment: LegacyBaseConversationDetailFragment,
    val originalBinder: ComponentBinder<Conversation>
) : ComponentBinder<Conversation> {

    override fun canBind(data: Conversation): Boolean = originalBinder.canBind(data)

    override fun createComponent(): BaseComponent<*, *> {
        return ContainerComponent(ContainerModel()).apply {
            model.onClickHandler = ChatDetailClickHandler(fragment, 15)
            // populateComponent casts dataTag back to ChatHeaderContainer, so it must be set here.
            model.dataTag = ChatHeaderContainer(originalBinder.createComponent())
        }
    }

    override fun populateComponent(component: BaseComponent<*, *>, data: Conversation) {
        val index = fragment.conversation.getItemPosition(data)
        // The first item has no predecessor, so it always gets both the timestamp and the
        // attribution.
        val previousConversation = if (index == 0) {
            null
        } else {
            fragment.conversation.getItem(index - 1)
        }
        val attachedDataContainer = component.model.dataTag as ChatHeaderContainer

        val binderView = attachedDataContainer.originalBinderComponent
        val containerComponent = component as ContainerComponent
        val attributionView = attachedDataContainer.attributionComponent
        // All three children are removed first, so every bind starts from an empty container and
        // adds back only what this item needs, in the order timestamp, attribution, message.
        containerComponent.removeChild(attributionView)
        val timestampView = attachedDataContainer.timestampComponent
        containerComponent.removeChild(timestampView)
        containerComponent.removeChild(binderView)
        // The gap is the previous item's age minus this one's. For example, a previous age of 600
        // and a current age of 120 give 480 seconds. With no previous item the gap is 0.
        val secondsSincePrevious = previousConversation?.messageData?.ageInSeconds?.minus(data.messageData.ageInSeconds) ?: 0L
        // A change of sender always shows attribution, and also the timestamp when the gap is over
        // chatSeparatorSeconds. For the same sender, a gap over chatSeparatorSeconds shows both
        // headers, a gap over chatSetGapSeconds shows attribution only, and any shorter gap shows
        // no header.
        val separator = when {
            previousConversation == null -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
            previousConversation.messageData.user.id != data.messageData.user.id -> when {
                secondsSincePrevious > AppConfig.chatSeparatorSeconds -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
                else -> SeparatorType.ATTRIBUTION
            }
            secondsSincePrevious > AppConfig.chatSeparatorSeconds -> SeparatorType.TIMESTAMP_AND_ATTRIBUTION
            secondsSincePrevious > AppConfig.chatSetGapSeconds -> SeparatorType.ATTRIBUTION
            else -> null
        }

        val showSingleTimestamp = separator == SeparatorType.TIMESTAMP_AND_ATTRIBUTION
        val onlyShowSenderInfo = separator == SeparatorType.ATTRIBUTION

        // When separator is null, neither branch runs and only the message component is added
        // below.
        when {
            showSingleTimestamp -> {
                (timestampView.model as ChatSeparatorModel).apply {
                    hasShadow = fragment.shouldShowElevation()
                    hasTimestamp = fragment.shouldShowTimestamps()
                    timestamp = data.messageData.createdAt
                }

                bindAttribution(attributionView, data)

                containerComponent.apply {
                    addChild(timestampView)
                    addChild(attributionView)
                }
            }
            onlyShowSenderInfo -> {
                bindAttribution(attributionView, data)

                containerComponent.apply {
                    addChild(attributionView)
                }
            }
        }

        originalBinder.populateComponent(binderView, data)

        // The margin is set on every bind so a reused component does not keep an earlier value.
        // Type "text" uses pixel_neg_12dp and other types use pixel_neg_8dp, but only when a
        // header is shown; otherwise pixel_0dp is used.
        val margin = when (separator != null) {
            true -> when (data.messageData.type == "text") {
                true -> R.dimen.pixel_neg_12dp
                false -> R.dimen.pixel_neg_8dp
            }
            false -> R.dimen.pixel_0dp
        }

        with(binderView) {
            withTopMarginRes(margin)
        }

        // The message is added last so it sits below any headers, and renderAndPopulate runs only
        // after all children are in place.
        containerComponent.apply {
            addChild(binderView)
            renderAndPopulate()
        }
    }

    /**
     * Delegates to the wrapped binder, so log output names that binder.
     */
    override fun toString(): String {
        return originalBinder.toString()
    }

    fun bindAttribution(component: ChatAttributionComponent, data: Conversation) {
        component.model.apply {
            onUserProfileClickHandler = ChatDetailClickHandler(fragment, 16)
            hasShadow = fragment.shouldShowElevation()
            hasTimestamp = fragment.shouldShowTimestamps()
            timestamp = data.messageData.createdAt
            member = data.messageData.user
            // The live space check comes first, so a chat that is both live space and private gets
            // BLOCKED_ONLY.
            updateTrackingMode = when {
                fragment.conversation.isLiveSpaceChat -> Avatar.UpdateTrackingMode.BLOCKED_ONLY
                fragment.conversation.isPrivateChat -> Avatar.UpdateTrackingMode.ALL_STATUS
                else -> Avatar.UpdateTrackingMode.PRESENCE_ONLY
            }
        }
    }
}
