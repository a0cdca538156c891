/*
 * Reacts to an icon gutter model by turning on search in the conversation list fragment and hiding
 * the title model's secondary right element. Every kind value takes these same steps.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

class ToggleTitleConsumer(val fragment: LegacyConversationListFragment, val titleModel: TitleModel, val kind: Int) : MNConsumer<Any?>, Serializable {

  override fun acceptThrows(t: Any?) {
    when (kind) {
      0 -> {
        // Throws ClassCastException when t is not an IconGutterModel.
        val it = t as IconGutterModel
        fragment.setSearchActive(true)
        titleModel.toggleSecondaryRightGone()
      }
      else -> {
        val it = t as IconGutterModel
        fragment.setSearchActive(true)
        titleModel.toggleSecondaryRightGone()
      }
    }
  }
}
