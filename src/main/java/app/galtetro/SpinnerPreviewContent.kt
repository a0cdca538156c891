/*
 * Renders a spinner-mode preview of the vertical paging component. DemoPageableModel feeds the
 * model and the seed items with kind 1.
 */
package app.galtetro

import androidx.compose.runtime.Composable
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent

/**
 * Full preview wiring: spinner mode header, seed content, footer content.
 */
class SpinnerPreviewContent(private val state: DemoPageableModel) {
  @Composable
  fun Content() {
    // isButtonMode, hasMoreContent and both button slots are left at the component's defaults.
    VerticalGalteTroComponent(
      model = GalteTroModel(
        loadingState = state,
        isLoading = false,
      ),
      seedContent = PageItemsLambda(state, kind = 1),
      initialLoadingContent = InitialLoadingItem,
      trailingLoadingContent = FooterLoadingItem,
    )
  }
}
