package com.syrino.android.features.content.shared

import android.view.View

/** A member in a list; only the binding dispatcher names it, for its view. */
class MemberListComponent(val rootView: View)
