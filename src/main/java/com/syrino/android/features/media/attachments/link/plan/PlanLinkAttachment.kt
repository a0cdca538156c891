/*
 * One model serves both sizes; the components differ in the dispatcher case a tap runs and in
 * whether the address line appears.
 */
package com.syrino.android.features.media.attachments.link.plan

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to a plan's page (dispatcher cases 27 and 28). */
class PlanLinkAttachmentModel(val planLinkAttachment: LinkAttachment) : AttachmentModel<PlanLinkAttachmentModel>(planLinkAttachment)

/**
 * Shows the title with the address on a second line.
 */
class PlanLinkAttachmentDefaultComponent(model: PlanLinkAttachmentModel) : AttachmentComponent<PlanLinkAttachmentDefaultComponent, PlanLinkAttachmentModel>(model, 27)

/**
 * Shows one line: the title, or the address when the title is blank.
 */
class PlanLinkAttachmentSmallComponent(model: PlanLinkAttachmentModel) : AttachmentComponent<PlanLinkAttachmentSmallComponent, PlanLinkAttachmentModel>(model, 28, small = true)
