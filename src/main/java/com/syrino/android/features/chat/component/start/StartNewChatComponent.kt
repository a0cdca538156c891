package com.syrino.android.features.chat.component.start

import android.view.View

/** The row that starts a new chat; only the binding dispatcher names it, for its view. */
class StartNewChatComponent(val rootView: View)
