/*
 * A page load callback that accepts the result and does nothing with it.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult

object PageLoadResultIgnorer : (PageLoadResult) -> Unit {
  override fun invoke(result: PageLoadResult) {
  }
}
