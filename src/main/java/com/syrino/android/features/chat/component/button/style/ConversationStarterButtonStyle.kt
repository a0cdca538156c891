package com.syrino.android.features.chat.component.button.style

import com.syrino.android.app.component.button.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor

/** The outlined button that asks for a conversation starter in an empty chat. */
class ConversationStarterButtonStyle : ButtonComponentStyle({
    backgroundColor = MNColor.EMPTY
    borderColor = MNColor.grey_3
})
