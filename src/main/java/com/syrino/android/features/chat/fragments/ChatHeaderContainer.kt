/*
 * Bundles a message's original binder component with its own attribution component and timestamp
 * separator component, each built from a fresh default model per container. Equality, hashing and
 * the string form all cover these three components.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionModel
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorModel
import com.syrino.android.ui.components.todo.base.BaseComponent

class ChatHeaderContainer(
    val originalBinderComponent: BaseComponent<*, *>
) {

    val attributionComponent = ChatAttributionComponent(ChatAttributionModel())

    val timestampComponent = ChatSeparatorComponent(ChatSeparatorModel())

    /**
     * Two containers are equal only when all three components compare equal. The identity check
     * only short-circuits the same-instance case.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatHeaderContainer) return false
        if (originalBinderComponent != other.originalBinderComponent) return false
        if (attributionComponent != other.attributionComponent) return false
        if (timestampComponent != other.timestampComponent) return false
        return true
    }

    /**
     * Uses the same three fields as equals, so equal containers hash alike. Hashes 1, 2 and 3 give
     * (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = originalBinderComponent.hashCode()
        result = result * 31 + attributionComponent.hashCode()
        result = result * 31 + timestampComponent.hashCode()
        return result
    }

    override fun toString(): String =
        "HeaderContainer(originalBinderComponent=" + originalBinderComponent +
            ", attributionComponent=" + attributionComponent +
            ", timestampComponent=" + timestampComponent + ")"
}
