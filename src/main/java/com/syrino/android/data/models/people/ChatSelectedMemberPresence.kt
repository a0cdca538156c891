package com.syrino.android.data.models.people

import com.syrino.android.data.models.shared.Avatar

/**
 * The members picked for a chat that has not been created yet: already known, so nothing is
 * loaded, and the presence bar shows exactly them.
 */
class ChatSelectedMemberPresence(avatars: List<Avatar>) : MemberPresence(avatars)
