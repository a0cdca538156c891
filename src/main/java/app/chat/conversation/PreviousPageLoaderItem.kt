/*
 * Shows a small secondary button that requests the previous page of a conversation, with the
 * button in a loading state while that page is being fetched. invoke takes the list item's
 * LazyItemScope and passes it to onLoadPrevious when the button is clicked.
 */
package app.chat.conversation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

class PreviousPageLoaderItem(
    private val conversation: Conversation,
    private val onLoadPrevious: (LazyItemScope) -> Unit,
) {
    /**
     * The scope is not used for layout here. The click lambda only captures it and hands it to the
     * caller.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // isLoading is read from conversation.previousPageLoadStrategy on each composition. The
        // label is a string resource resolved with the current context.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = MNString.fromStringRes(R.string.show_previous_replies).get(LocalContext.current),
                isLoading = conversation.previousPageLoadStrategy.isFetching,
                onClick = { onLoadPrevious(scope) },
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
            modifier = Modifier.padding(
                start = MNTheme.spaces.spacing800,
                top = MNTheme.spaces.spacing100,
                end = MNTheme.spaces.spacing300,
                bottom = MNTheme.spaces.spacing100,
            ),
        )
    }
}
