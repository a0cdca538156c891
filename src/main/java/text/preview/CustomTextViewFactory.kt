/*
 * Supplies a lambda that builds a new CustomTextView from a given Context.
 */
package text.preview

import android.content.Context
import com.syrino.android.ui.views.CustomTextView

internal val CustomTextViewFactory: (context: Context) -> CustomTextView = { CustomTextView(it) }
