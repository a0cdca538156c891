/*
 * A page load callback that takes the result and ignores it entirely.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult

object PageLoadResultNoOp : (PageLoadResult) -> Unit {
  override fun invoke(result: PageLoadResult) {
  }
}
