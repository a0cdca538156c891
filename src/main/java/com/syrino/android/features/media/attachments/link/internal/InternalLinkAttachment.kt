/*
 * One model serves both sizes; the components differ in the dispatcher case a tap runs and in
 * whether the address appears beneath the title.
 */
package com.syrino.android.features.media.attachments.link.internal

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to a page of the app (dispatcher cases 25 and 26). */
class InternalLinkAttachmentModel(val internalLinkAttachment: LinkAttachment) : AttachmentModel<InternalLinkAttachmentModel>(internalLinkAttachment)

/**
 * Shows the title with the address on a second line.
 */
class InternalLinkAttachmentDefaultComponent(model: InternalLinkAttachmentModel) : AttachmentComponent<InternalLinkAttachmentDefaultComponent, InternalLinkAttachmentModel>(model, 25)

/**
 * Shows one line: the title, or the address when the title is blank.
 */
class InternalLinkAttachmentSmallComponent(model: InternalLinkAttachmentModel) : AttachmentComponent<InternalLinkAttachmentSmallComponent, InternalLinkAttachmentModel>(model, 26, small = true)
