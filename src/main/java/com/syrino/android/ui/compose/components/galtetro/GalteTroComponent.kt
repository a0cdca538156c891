/*
 * Builds paged lazy lists in Compose, laid out as a row or a column, around a GalteTroModel. Both
 * composables pass their LazyListScope to addPagedContent. It places the header and previous-page
 * loader, then the body, then the next-page loader and footer, and the order in which items are
 * emitted flips with reverseLayout. A loader item appears only while its load strategy reports
 * hasMore and a loader lambda is supplied. The default loader is a spinner item that, once
 * composed, launches fetchMore in the composable's coroutine scope.
 */
package com.syrino.android.ui.compose.components.galtetro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.galtetro.ButtonPreviewContent
import app.galtetro.DemoPageableModel
import app.galtetro.SpinnerPreviewContent

import com.syrino.android.app.theme.MNTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Passing null for previousPageLoader or nextPageLoader removes that loader item, because the slot
 * helpers skip a null loader. The default spinners key their items by the model's page keys, so
 * those keys must stay unique within the list.
 */
@Composable
fun <Key : Any, Value : Any> HorizontalGalteTroComponent(
    model: GalteTroModel<Key, Value>,
    body: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = if (model.reverseLayout) {
        Arrangement.End
    } else {
        Arrangement.Start
    },
    contentPadding: PaddingValues = PaddingValues(0.dp),
    headerContent: (LazyListScope.() -> Unit)? = null,
    previousPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)? = { pageLoaderTrigger ->
        defaultSpinner(key = model.pageableModel.previousPageKey, pageLoaderTrigger = pageLoaderTrigger)
    },
    nextPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)? = { pageLoaderTrigger ->
        defaultSpinner(key = model.pageableModel.nextPageKey, pageLoaderTrigger = pageLoaderTrigger)
    },
    footerContent: (LazyListScope.() -> Unit)? = null,
    state: LazyListState = rememberLazyListState()
) {
    // This scope is tied to the composable, so fetchMore jobs started by loader triggers are
    // cancelled when the list leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = model.reverseLayout,
        horizontalArrangement = horizontalArrangement,
    ) {
        addPagedContent(
            model = model,
            body = body,
            headerContent = headerContent,
            previousPageLoader = previousPageLoader,
            nextPageLoader = nextPageLoader,
            footerContent = footerContent,
            coroutineScope = coroutineScope,
            reverseLayout = model.reverseLayout,
        )
    }
}

/**
 * This is the column form of HorizontalGalteTroComponent, with the same slot handling and the same
 * loader defaults.
 */
@Composable
fun <Key : Any, Value : Any> VerticalGalteTroComponent(
    model: GalteTroModel<Key, Value>,
    body: LazyListScope.() -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = if (model.reverseLayout) {
        Arrangement.Bottom
    } else {
        Arrangement.Top
    },
    contentPadding: PaddingValues = PaddingValues(0.dp),
    headerContent: (LazyListScope.() -> Unit)? = null,
    previousPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)? = { pageLoaderTrigger ->
        defaultSpinner(key = model.pageableModel.previousPageKey, pageLoaderTrigger = pageLoaderTrigger)
    },
    nextPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)? = { pageLoaderTrigger ->
        defaultSpinner(key = model.pageableModel.nextPageKey, pageLoaderTrigger = pageLoaderTrigger)
    },
    footerContent: (LazyListScope.() -> Unit)? = null,
    state: LazyListState = rememberLazyListState()
) {
    val coroutineScope = rememberCoroutineScope()

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = model.reverseLayout,
        verticalArrangement = verticalArrangement,
    ) {
        addPagedContent(
            model = model,
            body = body,
            headerContent = headerContent,
            previousPageLoader = previousPageLoader,
            nextPageLoader = nextPageLoader,
            footerContent = footerContent,
            coroutineScope = coroutineScope,
            reverseLayout = model.reverseLayout,
        )
    }
}

/**
 * These previews only wrap demo content in the app theme, and both build a fresh demo model each
 * time they compose.
 */
@Preview
@Composable
fun VerticalInfinitePreviewWithButton() {
    val demoModel = DemoPageableModel()

    MNTheme {
        ButtonPreviewContent(demoModel)
    }
}

@Preview
@Composable
fun VerticalInfinitePreviewWithSpinner() {
    val demoModel = DemoPageableModel()

    MNTheme {
        SpinnerPreviewContent(demoModel)
    }
}

//****Helper functions********************************************************************************************************************

fun LazyListScope.addNextPageSlot(
    model: GalteTroModel<*, *>,
    slotContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    pageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)?
) {
    // A null slotContent invokes nothing, so that side gets no header or footer items.
    val slot = { slotContent?.invoke(this) }

    // When reversed, index 0 is drawn at the far end, so the footer is emitted before the loader
    // to keep it visually outside the loader.
    if (model.reverseLayout) {
        slot()
    }

    // All three conditions must hold for a loader to appear: the strategy exists, hasMore is true
    // and pageLoader is not null. The trigger handed to the loader only launches fetchMore and
    // does not wait for it.
    model.pageableModel.nextPageLoadStrategy?.let { pageLoadStrategy ->
        if (pageLoadStrategy.hasMore && pageLoader != null) {
            pageLoader {
                coroutineScope.launch { pageLoadStrategy.fetchMore() }
            }
        }
    }

    if (!model.reverseLayout) {
        slot()
    }
}

fun LazyListScope.addPreviousPageSlot(
    model: GalteTroModel<*, *>,
    slotContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    pageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)?
) {
    val slot = { slotContent?.invoke(this) }

    // This mirrors addNextPageSlot: without reverse, the header comes first so it sits above or
    // before the previous-page loader.
    if (!model.reverseLayout) {
        slot()
    }

    model.pageableModel.previousPageLoadStrategy?.let { pageLoadStrategy ->
        if (pageLoadStrategy.hasMore && pageLoader != null) {
            pageLoader {
                coroutineScope.launch { pageLoadStrategy.fetchMore() }
            }
        }
    }

    if (model.reverseLayout) {
        slot()
    }
}

fun LazyListScope.addPagedContent(
    model: GalteTroModel<*, *>,
    body: (LazyListScope.() -> Unit),
    headerContent: (LazyListScope.() -> Unit)?,
    previousPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)?,
    nextPageLoader: (LazyListScope.(itemScopeContent: LazyItemScope.() -> Unit) -> Unit)?,
    footerContent: (LazyListScope.() -> Unit)?,
    coroutineScope: CoroutineScope,
    reverseLayout: Boolean
) {
    // For example, with reverseLayout true the emitted order is footer, next loader, body,
    // previous loader, header. The reversed layout then draws it as header, previous loader, body,
    // next loader, footer, the same visual order as the non-reversed case.
    if (reverseLayout) {
        addNextPageSlot(model, footerContent, coroutineScope, nextPageLoader)
    } else {
        addPreviousPageSlot(model, headerContent, coroutineScope, previousPageLoader)
    }

    body()

    if (reverseLayout) {
        addPreviousPageSlot(model, headerContent, coroutineScope, previousPageLoader)
    } else {
        addNextPageSlot(model, footerContent, coroutineScope, nextPageLoader)
    }
}

/**
 * The item key also keys the LaunchedEffect, so the trigger runs when the item enters the
 * composition and again whenever the key changes. Scrolling the item out and back in can also fire
 * it again.
 */
fun LazyListScope.defaultSpinner(
    key: String,
    pageLoaderTrigger: LazyItemScope.() -> Unit
) {
    item(key = key) {
        CircularProgressIndicator()
        // Request the page once the spinner item becomes part of the composition
        LaunchedEffect(key) {
            pageLoaderTrigger()
        }
    }
}
