/*
 * Shows a small dialog for picking a profile cover photo and reports the choice as a string URI.
 * Built-in covers come from cannedBackgrounds and are handed on as android.resource URIs. The
 * library button goes through the photo gallery and hands on whatever result string it returns.
 * Both paths end in the one callback given to showCoverPhotoDialog, and the gallery path dismisses
 * the dialog itself before calling it.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import kotlinx.coroutines.launch

/**
 * A new dialog is created on every call and shown at once; the callback receives the chosen URI
 * string.
 */
fun showCoverPhotoDialog(onDismiss: (String) -> Unit) {
  createSmallDialog(onDismiss).show()
}

@Preview
@Composable
private fun CoverPhotoDialogPreview() {
  MNTheme {
    // firstOrNull leaves the preview empty instead of throwing when cannedBackgrounds has no
    // entries.
    cannedBackgrounds.firstOrNull()?.let { resourceId ->
      CoverPhotoItem(resourceId = resourceId, onSelect = {})
    }
  }
}

// Drawable resource ids of the built-in cover photos offered in the dialog
val cannedBackgrounds: List<Int> by lazy { listOf(R.drawable.cover_photo_1, R.drawable.cover_photo_2) }

/** The same covers as taken: android.resource URIs, in the same order as [cannedBackgrounds]. */
val cannedBackgroundUris: List<String> by lazy { cannedBackgrounds.map { "android.resource://${MBApplication.context.packageName}/$it" } }

@Suppress("MagicNumber")
@Composable
fun CoverPhotoItem(
  @DrawableRes resourceId: Int,
  onSelect: (String) -> Unit,
) {
  // Each item is the screen width divided by 2.5, so a 360dp screen gives 144dp; its height then
  // follows from the ultra-wide aspect ratio.
  val width = (LocalConfiguration.current.screenWidthDp.dp) / 2.5f
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  ImageComponent(
    modelObject = ImageModel(
      RawResourceId(
        resourceId,
        contentScale = ContentScale.Crop,
        contentDescription = MNString.EMPTY
      )
    ),
    modifier = Modifier
      .clip(RoundedCornerShape(MNTheme.radii.small))
      .width(width)
      .aspectRatio(AspectRatio.ULTRA_WIDE.ratio)
      .clickable(
        onClick = {
          scope.launch {
            // Same URI shape as cannedBackgroundUris, but the package name comes from the
            // composition's context rather than the application one.
            onSelect("android.resource://${context.packageName}/$resourceId")
          }
        }
      )
  )
}

private fun createSmallDialog(
  onDismiss: (String) -> Unit
) = SmallDialog(
  content = {
    val dialogScope = this
    Column {
      LazyRow {
        // Two canned items a column; a click closes the dialog and hands on the item's URI.
        for (index in cannedBackgrounds.indices step 2) {
          // step 2 visits only even indices, so with the two listed covers the range 0..1 yields
          // just index 0 and one item call is made.
          item(content = cannedBackgroundItem(index, dialogScope) {
            // The callback's argument is used as an index into cannedBackgroundUris, which keeps
            // the order of cannedBackgrounds.
            onDismiss(cannedBackgroundUris[it])
          })
        }
      }
      TextButton(onClick = { loadPhotoFromLibrary(dialogScope, onDismiss) }) {
        Text("Choose from library")
      }
    }
  }
)

private fun loadPhotoFromLibrary(dialogScope: SmallDialogScope, onSelect: (String) -> Unit) {
  // The gallery callback dismisses the dialog first and only then passes its result string on to
  // onSelect.
  ExternalServiceHelper.openPhotoGallery(dialogScope.dialog) { result ->
    dialogScope.dialog.dismiss()
    onSelect(result)
  }
}
