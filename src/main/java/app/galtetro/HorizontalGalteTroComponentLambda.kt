package app.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.ui.compose.components.galtetro.HorizontalGalteTroComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel

/**
 * Wraps HorizontalGalteTroComponent as a composable with no arguments, so the captured
 * values are fixed at construction. The arguments are passed by position, so their order must
 * match the component's parameter list; swapping two lambdas of the same type would still compile.
 */
internal class HorizontalGalteTroComponentLambda(
  val model: GalteTroModel<*, *>,
  val itemContent: LazyListScope.() -> Unit,
  val modifier: Modifier,
  val horizontalArrangement: Arrangement.Horizontal,
  val contentPadding: PaddingValues,
  val headerContent: LazyListScope.() -> Unit,
  val footerContent: LazyListScope.((Any?) -> Unit) -> Unit,
  val spinnerContent: LazyListScope.((Any?) -> Unit) -> Unit,
  val pageLoaderTrigger: (Any?) -> Unit,
  val listState: LazyListState,
) : @Composable () -> Unit
{
  @Composable
  override fun invoke() {
    HorizontalGalteTroComponent(
      model,
      itemContent,
      modifier,
      horizontalArrangement,
      contentPadding,
      headerContent,
      footerContent,
      spinnerContent,
      pageLoaderTrigger,
      listState
    )
  }
}
