/*
 * Runs the same three null listener assignments as CustomTextViewListenerClear on the given
 * CustomTextView.
 */
package text.preview

import com.syrino.android.ui.views.CustomTextView

internal val CustomTextViewListenerReset: (textView: CustomTextView) -> Unit = {
  it.setOnClickListener(null)
  it.setOnLongClickListener(null)
  it.setOnLinkClickedListener(null)
}
