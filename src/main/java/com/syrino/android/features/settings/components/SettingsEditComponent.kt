package com.syrino.android.features.settings.components

import android.view.View

/** An editable settings row; only the binding dispatcher names it, for its view. */
class SettingsEditComponent(val rootView: View)
