/*
 * One model serves both sizes; the two components differ only in the action case they run and in
 * whether the address line is shown under the title.
 */
package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to an event page (dispatcher cases 21 and 22). */
class EventLinkAttachmentModel(val eventLinkAttachment: LinkAttachment) : AttachmentModel<EventLinkAttachmentModel>(eventLinkAttachment)

/**
 * Shows the title with the address below it.
 */
class EventLinkAttachmentDefaultComponent(model: EventLinkAttachmentModel) : AttachmentComponent<EventLinkAttachmentDefaultComponent, EventLinkAttachmentModel>(model, 21)

/**
 * Shows the title alone, or the address when the title is blank.
 */
class EventLinkAttachmentSmallComponent(model: EventLinkAttachmentModel) : AttachmentComponent<EventLinkAttachmentSmallComponent, EventLinkAttachmentModel>(model, 22, small = true)
