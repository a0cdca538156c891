/*
 * Shows a searchable list of items the user can select. It switches between a paged list of
 * results and a list of only the items already selected, and a panel slides in at the bottom while
 * anything is selected. All state lives in the model. Search queries are collected from its text
 * field, each row gets its key from keyFor and its selected flag from isSelected, and
 * DefaultItemRenderer writes changes back through setSelected. DefaultItemRenderer is a ready-made
 * row to pass as itemRenderer, and it shows a checkbox only when multiple selection is allowed.
 */
package com.syrino.android.ui.components.drilldownselection

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clickableWithBackground
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.components.search.SearchComponent
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.compose.components.galtetro.VerticalGalteTroComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun <T : Any> DrilldownSelectionComponent(
    model: DrilldownSelectionModel<T>,
    itemRenderer: @Composable (item: T, key: String, isSelected: Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        val textFieldState = model.searchModel.textFieldState

        // The key is the search field state, so query collection restarts only if the model hands
        // out a different field state. The coroutine is cancelled when this composable leaves
        // composition.
        LaunchedEffect(textFieldState) {
            model.collectSearchQueries()
        }

        Box(
            modifier = Modifier.padding(
                horizontal = MNTheme.spaces.spacing200,
                vertical = MNTheme.spaces.spacing100
            )
        ) {
            SearchComponent(model = model.searchModel)
        }
        Divider(Modifier.fillMaxWidth(), color = MNTheme.colors.border)
        Box(Modifier) {
            // This is read as a state value, so flipping it recomposes and swaps which list is
            // shown.
            if (model.showingSelectedItems.value) {
                LazyColumn(modifier = Modifier.fillMaxHeight()) {
                    // Each entry is split into its key (first) and its item (second). Every row
                    // here is rendered as selected.
                    items(model.selectedItems.toList()) { item ->
                        itemRenderer(item.second, item.first, true)
                    }
                }
            } else {
                // In the paged list, keyFor gives each item a key and the model is asked per key
                // whether it is selected. The same item therefore shows the same selected state in
                // both lists.
                VerticalGalteTroComponent(
                    model = GalteTroModel(model.pageableModel),
                    body = {
                        items(model.pageableModel.items) { item ->
                            val key = model.keyFor(item)
                            itemRenderer(item, key, model.isSelected(key))
                        }
                    },
                    modifier = Modifier.fillMaxHeight(),
                )
            }
            // This column is laid over the bottom of the list, not below it. imePadding keeps it
            // above the on-screen keyboard.
            Column(
                modifier = Modifier
                    .imePadding()
                    .align(Alignment.BottomCenter)
            ) {
                // The panel animates in when the first item is selected and animates out when the
                // last one is cleared.
                AnimatedVisibility(visible = model.selectedItems.isNotEmpty()) {
                    SelectedItemsContent(model)
                }
            }
        }
    }
}

@Composable
fun <T> DefaultItemRenderer(
    item: T,
    label: MNString,
    key: String,
    model: DrilldownSelectionModel<T>,
    isSelected: Boolean,
    onSelectedChange: (Boolean) -> Unit,
) {
    // The toggle uses the isSelected value this row was composed with, and the model and the
    // callback both get its negation. For example, a row composed with isSelected false calls
    // setSelected(key, item, true) and then onSelectedChange(true).
    val itemClick = {
        model.setSelected(key, item, !isSelected)
        onSelectedChange(!isSelected)
    }

    Box(
        modifier = Modifier.padding(
            horizontal = MNTheme.spaces.spacing100,
            vertical = MNTheme.spaces.spacing025,
        )
    ) {
        // The minimum touch size is applied only in single-selection mode. The background colour
        // follows isSelected.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .conditional(model.allowMultipleSelection.value.not()) { minimumInteractiveComponentSize() }
                .clickableWithBackground(
                    background = if (isSelected) MNTheme.colors.fillSelected else MNTheme.colors.fill,
                    ripple = MNTheme.colors.textPrimary,
                    shape = RoundedCornerShape(MNTheme.radii.small),
                    fillWidth = true,
                    onClick = itemClick,
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (model.allowMultipleSelection.value) {
                // The checkbox ignores the value it reports and calls itemClick instead, so
                // tapping the box or the row toggles the item in the same way.
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { itemClick() },
                    colors = CheckboxDefaults.colors(
                        checkedColor = MNTheme.colors.icon,
                        uncheckedColor = MNTheme.colors.icon,
                        checkmarkColor = MNTheme.colors.fill,
                        disabledColor = MNTheme.colors.icon.copy(alpha = 0.4f),
                        disabledIndeterminateColor = MNTheme.colors.icon.copy(alpha = 0.4f),
                    )
                )
            }
            // The label is drawn after the checkbox, when there is one, and is centred vertically
            // within the row.
            TextComponent(
                model = TextModel(
                    text = label,
                    color = MNTheme.colors.textPrimary,
                ),
                style = MNTheme.newTypography.labelLarge,
            )
        }
    }
}

@Composable
private fun DrilldownSelectionComponentPreview() {
    MNTheme {
    }
}
