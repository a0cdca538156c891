package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.ui.utils.DialogUtil

/** Offers a member outside the chat's space to join it; once in, they can write. */
fun LegacyFlexSpaceConversationDetailFragment.showNotMemberDialog() =
    DialogUtil.showJoinOwningSpaceDialog(FlexSpace.get(conversation.id)) { refreshTouchHandler() }
