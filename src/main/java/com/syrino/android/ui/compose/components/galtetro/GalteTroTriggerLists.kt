package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.galtetro.HorizontalLazyRowContent
import app.galtetro.VerticalLazyColumnContent

/* The GalteTro lists whose loaders are handed a trigger taking the loader's source (see addGalteTroItems). */

@Composable
fun VerticalGalteTroComponent(
    model: GalteTroModel<*, *>,
    itemContent: LazyListScope.() -> Unit,
    modifier: Modifier,
    verticalArrangement: Arrangement.Vertical,
    contentPadding: PaddingValues,
    headerContent: LazyListScope.() -> Unit,
    footerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    spinnerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    pageLoaderTrigger: (Any?) -> Unit,
    listState: LazyListState,
) {
    val scope = rememberCoroutineScope()
    LazyColumn(
        modifier = modifier, state = listState, contentPadding = contentPadding, reverseLayout = model.reverseLayout,
        verticalArrangement = verticalArrangement,
        content = VerticalLazyColumnContent(model, itemContent, headerContent, footerContent, spinnerContent, pageLoaderTrigger, scope),
    )
}

@Composable
fun HorizontalGalteTroComponent(
    model: GalteTroModel<*, *>,
    itemContent: LazyListScope.() -> Unit,
    modifier: Modifier,
    horizontalArrangement: Arrangement.Horizontal,
    contentPadding: PaddingValues,
    headerContent: LazyListScope.() -> Unit,
    footerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    spinnerContent: LazyListScope.((Any?) -> Unit) -> Unit,
    pageLoaderTrigger: (Any?) -> Unit,
    listState: LazyListState,
) {
    val scope = rememberCoroutineScope()
    LazyRow(
        modifier = modifier, state = listState, contentPadding = contentPadding, reverseLayout = model.reverseLayout,
        horizontalArrangement = horizontalArrangement,
        content = HorizontalLazyRowContent(model, itemContent, headerContent, footerContent, spinnerContent, pageLoaderTrigger, scope),
    )
}

/**
 * The list as the previews build it: [seedContent] as the items and [initialLoadingContent] while
 * the owner loads them. In button mode, [headerButtonContent] and [footerButtonContent] load the
 * previous or next page when pressed and [trailingLoadingContent] shows while the next one loads;
 * otherwise [trailingLoadingContent] closes the list while more remains and loads it as it shows.
 */
@Composable
fun VerticalGalteTroComponent(
    model: GalteTroModel<*, *>,
    seedContent: LazyListScope.() -> Unit,
    initialLoadingContent: LazyListScope.() -> Unit,
    trailingLoadingContent: LazyListScope.() -> Unit,
    headerButtonContent: LazyListScope.((Any?) -> Unit) -> Unit = {},
    footerButtonContent: LazyListScope.((Any?) -> Unit) -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    val pageable = model.pageableModel
    LazyColumn(reverseLayout = model.reverseLayout) {
        if (model.isLoading) initialLoadingContent()
        addGalteTroItems(
            model, seedContent, {},
            footerContent = { load ->
                if (model.isButtonMode) {
                    footerButtonContent(load)
                } else {
                    // Asks for the page once per key, as the trailing row comes into view.
                    item(key = pageable.nextPageKey) { LaunchedEffect(Unit) { load(null) } }
                    trailingLoadingContent()
                }
            },
            spinnerContent = { load -> if (model.isButtonMode) headerButtonContent(load) },
            pageLoaderTrigger = {}, scope = scope, reverseLayout = model.reverseLayout,
        )
        if (model.isButtonMode && pageable.nextPageLoadStrategy?.isFetching == true) trailingLoadingContent()
    }
}
