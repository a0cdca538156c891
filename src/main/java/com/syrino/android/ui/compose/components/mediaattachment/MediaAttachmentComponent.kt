/*
 * Shows one media attachment. An image attachment becomes a square-framed picture loaded from its
 * URL; any other attachment becomes a line of text. In both cases the whole element calls onMedia
 * when tapped.
 */
package com.syrino.android.ui.compose.components.mediaattachment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** The attachment a media row shows. */
class MediaAttachmentModel(val attachment: BaseAttachment)

/** A picture for an image attachment, else the attachment's name (or link); a tap runs [onMedia]. */
@Composable
fun MediaAttachmentComponent(model: MediaAttachmentModel, onMedia: () -> Unit) {
    val attachment = model.attachment
    /**
     * Both branches build on this modifier, so a tap on the picture or on the text runs the same
     * callback.
     */
    val modifier = Modifier.clickable(onClick = onMedia)
    if (attachment is ImageAttachment) {
        // The model has no placeholder or error drawable. A blank URL draws an empty square frame,
        // and a failed load draws nothing. The empty description keeps the picture out of
        // accessibility announcements.
        ImageComponent(ImageModel(UrlImage(attachment.url, ImageScale.FIT, AspectRatio.SQUARE, contentDescription = MNString.EMPTY)), modifier.fillMaxWidth().heightIn(max = 240.dp))
    } else {
        // An empty title falls back to the attachment's URL, so the row is blank only when both
        // are empty.
        TextComponent(
            model = TextModel(text = attachment.title.ifEmpty { attachment.url }.toMNString(), color = MNTheme.colors.textPrimary),
            style = MNTheme.newTypography.titleSmall,
            modifier = modifier,
        )
    }
}
