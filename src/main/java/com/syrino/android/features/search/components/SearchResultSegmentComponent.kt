/*
 * Shows a group of search results by hosting Compose content inside a plain view layout. The
 * layout resource is inflated, the view binding is created from the component's root view, and
 * Compose content is attached once during layout initialization.
 */
package com.syrino.android.features.search.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.features.search.models.SearchResultSegmentModelAdapter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Component for displaying a group of search results.
 *
 * The content is rendered with Compose inside a [ComposeViewLayoutBinding].
 */
class SearchResultSegmentComponent : BaseComponent<SearchResultSegmentComponent, SearchResultSegmentModelAdapter>(
  SearchResultSegmentModelAdapter()
) {
  /**
   * The binding is built from rootView, so it must not be read before the layout view exists.
   */
  private val binding: ComposeViewLayoutBinding by AutoComponentViewBinding(this) {
    ComposeViewLayoutBinding.bind(rootView)
  }

  override fun getLayoutResource(): Int = R.layout.compose_view_layout

  override fun onPopulateView() {
  }

  override fun onRenderLayout() {
  }

  override fun onInitializeLayout(view: View) {
    // The content receives the component itself rather than a copied model.
    binding.composeView.setContent { SearchResultSegmentContent(this) }
  }
}
