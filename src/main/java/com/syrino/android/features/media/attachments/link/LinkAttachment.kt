package com.syrino.android.features.media.attachments.link

import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent

/**
 * A link embedded in a post, of a [type]: "internal" (a page of the app), "event", "plan", "poll", "space",
 * "collection" (a collection of spaces, [collectionId]), anything else an outside page.
 */
class LinkAttachment(url: String = "", title: String = "", val type: String = "", val collectionId: Long = 0L) : BaseAttachment(url, title)
{
    /** Records that the member opened the link. */
    fun sendReadEventForEmbeddedLink() = Analytics.logEvent(EventLogBody("read embedded link", "click", type.ifBlank { "external" }, url))

    /** The component showing this link by its type, [small] in a feed. */
    fun createComponent(small: Boolean): AttachmentComponent<*, *> = when (type)
    {
        "collection" -> CollectionLinkAttachmentComponent(CollectionLinkAttachmentModel(this))
        "event" -> EventLinkAttachmentModel(this).let { if (small) EventLinkAttachmentSmallComponent(it) else EventLinkAttachmentDefaultComponent(it) }
        "internal" -> InternalLinkAttachmentModel(this).let { if (small) InternalLinkAttachmentSmallComponent(it) else InternalLinkAttachmentDefaultComponent(it) }
        "plan" -> PlanLinkAttachmentModel(this).let { if (small) PlanLinkAttachmentSmallComponent(it) else PlanLinkAttachmentDefaultComponent(it) }
        "poll" -> PollLinkAttachmentModel(this).let { if (small) PollLinkAttachmentSmallComponent(it) else PollLinkAttachmentDefaultComponent(it) }
        "space" -> SpaceLinkAttachmentModel(this).let { if (small) SpaceLinkAttachmentSmallComponent(it) else SpaceLinkAttachmentDefaultComponent(it) }
        else -> ExternalLinkAttachmentModel(this).let { if (small) ExternalLinkAttachmentSmallComponent(it) else ExternalLinkAttachmentDefaultComponent(it) }
    }
}
