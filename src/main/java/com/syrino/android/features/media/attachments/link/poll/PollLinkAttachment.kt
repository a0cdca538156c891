/*
 * One model serves both sizes, but their taps go different ways: the default uses the attachment
 * dispatcher and the small one uses ViewActionRunnable.
 */
package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to a poll (the dispatcher's last case). */
class PollLinkAttachmentModel(val pollLinkAttachment: LinkAttachment) : AttachmentModel<PollLinkAttachmentModel>(pollLinkAttachment)

class PollLinkAttachmentDefaultComponent(model: PollLinkAttachmentModel) : AttachmentComponent<PollLinkAttachmentDefaultComponent, PollLinkAttachmentModel>(model, 29)

/**
 * A tap runs case 0 of ViewActionRunnable, and only the title line is shown.
 */
class PollLinkAttachmentSmallComponent(model: PollLinkAttachmentModel) : AttachmentComponent<PollLinkAttachmentSmallComponent, PollLinkAttachmentModel>(model, 0, small = true, viewAction = true)
