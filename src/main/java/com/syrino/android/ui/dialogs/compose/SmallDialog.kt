package com.syrino.android.ui.dialogs.compose

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The Compose form of the small alert: a card in the middle of the screen that draws [content],
 * which gets a [SmallDialogScope] to close the dialog. A tap outside or back closes it too.
 *
 * The content is a lambda held in memory, so a dialog re-created by the system (which builds it
 * without content) closes itself.
 */
class SmallDialog(private val content: (@Composable SmallDialogScope.() -> Unit)? = null) : MBDialog()
{
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val scope = SmallDialogScope(this)
        return ComposeView(inflater.context).apply {
            // The composition lives as long as this dialog's view, not the window it is put in.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MNTheme {
                    Box(
                        Modifier
                            .background(MNTheme.colors.surface, MNTheme.shapes.small)
                            .padding(MNTheme.spaces.spacing200)
                    ) {
                        content?.invoke(scope)
                    }
                }
            }
        }
    }

    override fun onStart()
    {
        super.onStart()
        val window = dialog?.window ?: return
        val res = resources
        val available = res.displayMetrics.widthPixels - 2 * res.getDimensionPixelSize(R.dimen.dialogs_small_margin)
        window.setLayout(available.coerceAtMost(res.getDimensionPixelSize(R.dimen.dialogs_small_max_width)), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
