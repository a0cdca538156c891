/*
 * Renders a button-mode preview of the vertical paging component. One DemoPageableModel feeds the
 * model and the seed, header and footer lambdas.
 */
package app.galtetro

import androidx.compose.runtime.Composable
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

/**
 * Full preview wiring: button mode header, seed content, footer button.
 */
class ButtonPreviewContent(private val state: DemoPageableModel) {
  @Composable
  fun Content() {
    // The header and footer share PageKeyItemsLambda and differ only by kind 0 versus 1. The seed
    // uses PageItemsLambda with kind 0.
    VerticalGalteTroComponent(
      model = GalteTroModel(
        loadingState = state,
        isButtonMode = true,
        hasMoreContent = true,
        isLoading = false,
      ),
      seedContent = PageItemsLambda(state, kind = 0),
      initialLoadingContent = ButtonPreviewInitialLoadingItem,
      headerButtonContent = PageKeyItemsLambda(state, kind = 0),
      footerButtonContent = PageKeyItemsLambda(state, kind = 1),
      trailingLoadingContent = TrailingSpinnerItem,
    )
  }
}
