package com.syrino.android.features.settings.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of a settings label row; a tap on it opens the network's info. */
class SettingsLabelModel : BaseComponentModel<SettingsLabelModel>()
