/*
 * One model serves both sizes; both send taps to ViewActionRunnable rather than the attachment
 * dispatcher, and they differ in case and in the address line.
 */
package com.syrino.android.features.media.attachments.link.space

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to a space (view dispatcher cases 1 and 2). */
class SpaceLinkAttachmentModel(val spaceLinkAttachment: LinkAttachment) : AttachmentModel<SpaceLinkAttachmentModel>(spaceLinkAttachment)

/**
 * Shows the title with the address on a second line.
 */
class SpaceLinkAttachmentDefaultComponent(model: SpaceLinkAttachmentModel) : AttachmentComponent<SpaceLinkAttachmentDefaultComponent, SpaceLinkAttachmentModel>(model, 1, viewAction = true)

/**
 * Shows one line: the title, or the address when the title is blank.
 */
class SpaceLinkAttachmentSmallComponent(model: SpaceLinkAttachmentModel) : AttachmentComponent<SpaceLinkAttachmentSmallComponent, SpaceLinkAttachmentModel>(model, 2, small = true, viewAction = true)
