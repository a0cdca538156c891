package com.syrino.android.features.content.polls.components

import android.view.View

/** One choice of a poll; only the binding dispatcher names it, for its view. */
class PollChoiceComponent(val rootView: View)
