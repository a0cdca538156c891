package com.syrino.android.ui.dialogs.compose

import androidx.lifecycle.ViewModel

/**
 * The view model of a popup drawn with Compose: it holds the popup's state across configuration
 * changes, and its work (in `viewModelScope`) ends when the popup is gone for good.
 */
abstract class BaseComposePopupModel : ViewModel()
