package lazyitems

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function5

/**
 * A row of a drill-down list's selection: the list's item renderer ([itemContent], a compiled
 * `@Composable (item, key, isSelected)`) for the entry's item under its key, selected.
 */
class RendererEntryLambda(
    private val itemContent: Function5<*, *, *, *, *, *>,
    private val entry: Map.Entry<String, *>,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable (LazyItemScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: LazyItemScope) = (itemContent as @Composable (Any?, String, Boolean) -> Unit)(entry.value, entry.key, true)
}
