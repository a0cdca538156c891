/*
 * One model serves both sizes; the components differ in the dispatcher case a tap runs and in
 * whether the address appears beneath the title.
 */
package com.syrino.android.features.media.attachments.link.external

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to an outside page (dispatcher cases 23 and 24). */
class ExternalLinkAttachmentModel(val externalLinkAttachment: LinkAttachment) : AttachmentModel<ExternalLinkAttachmentModel>(externalLinkAttachment)

/**
 * Shows the title with the address on a second line.
 */
class ExternalLinkAttachmentDefaultComponent(model: ExternalLinkAttachmentModel) : AttachmentComponent<ExternalLinkAttachmentDefaultComponent, ExternalLinkAttachmentModel>(model, 23)

/**
 * Shows one line: the title, or the address when the title is blank.
 */
class ExternalLinkAttachmentSmallComponent(model: ExternalLinkAttachmentModel) : AttachmentComponent<ExternalLinkAttachmentSmallComponent, ExternalLinkAttachmentModel>(model, 24, small = true)
