/*
 * Detaches the click, long-click and link-click listeners from a CustomTextView by setting each
 * one to null.
 */
package text.preview

import com.syrino.android.ui.views.CustomTextView

internal val CustomTextViewListenerClear: (textView: CustomTextView) -> Unit = {
  it.setOnClickListener(null)
  it.setOnLongClickListener(null)
  it.setOnLinkClickedListener(null)
}
