package com.syrino.android.ui.components.subcomponent.title

import android.view.View

/** A toggle in a title bar's gutter; only the binding dispatcher names it, for its view. */
class ToggleGutterItem(val rootView: View)
