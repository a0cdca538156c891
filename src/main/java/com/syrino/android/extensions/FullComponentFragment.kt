package com.syrino.android.extensions

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/*
 * Compose content in the sections of a component screen.
 */

/**
 * Adds [content] to the screen's footer, drawn in the app's theme across the footer's width, and
 * returns the component holding it (to hide or remove it later).
 */
fun FullComponentFragment.addFooterComponent(content: @Composable () -> Unit): ViewComponent<ComposeView>
{
    val view = ComposeView(requireContext()).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // The composition ends with the screen's view, not when the footer is detached for a
        // moment (the screen's view being made again moves it).
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent { MNTheme { content() } }
    }
    val component = ViewComponent(view)
    addFooterComponent(component)
    return component
}
