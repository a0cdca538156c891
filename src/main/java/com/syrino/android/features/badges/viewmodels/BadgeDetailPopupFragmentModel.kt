/*
 * Holds the state shown by the badge detail popup. loadBadge runs the badge use case on the
 * injected dispatcher and puts the result into a private MutableStateFlow, and the UI observes it
 * through the read-only badgeDetailPopupModel. Factory builds the model from the same two
 * dependencies.
 */
package com.syrino.android.features.badges.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BadgeDetailPopupFragmentModel(
  private val getBadgeUseCase: GetBadgeUseCase,
  private val ioDispatcher: CoroutineDispatcher,
) : BaseComposePopupModel() {

  /**
   * Holds a default BadgeDetailPopupModel until the first load completes.
   */
  private val _badgeDetailPopupModel = MutableStateFlow(BadgeDetailPopupModel())
  val badgeDetailPopupModel: StateFlow<BadgeDetailPopupModel> = _badgeDetailPopupModel.asStateFlow()
  /**
   * Each call launches its own coroutine, and earlier calls are not cancelled. If loads overlap,
   * whichever finishes last sets the shown value.
   */
  fun loadBadge(segmentId: Long) {
    viewModelScope.launch {
      // Fetch the badge off the main thread and publish it to the popup state.
      _badgeDetailPopupModel.value = withContext(ioDispatcher) { getBadgeUseCase(segmentId) }
    }
  }

  class Factory(
    private val getBadgeUseCase: GetBadgeUseCase,
    private val ioDispatcher: CoroutineDispatcher,
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Only an exact class match is built. Any other class, subclasses included, reaches the
      // throw below.
      if (modelClass == BadgeDetailPopupFragmentModel::class.java) {
        return BadgeDetailPopupFragmentModel(getBadgeUseCase, ioDispatcher,) as T
      }
      throw UnsupportedOperationException("$modelClass is not ${BadgeDetailPopupFragmentModel::class.java}")
    }
  }
}
