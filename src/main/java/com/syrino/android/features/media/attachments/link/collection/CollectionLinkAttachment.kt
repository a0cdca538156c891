package com.syrino.android.features.media.attachments.link.collection

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel
import com.syrino.android.features.media.attachments.link.LinkAttachment

/** A post's link to a collection of spaces, opened in the app (dispatcher case 20). */
class CollectionLinkAttachmentModel(val collectionAttachment: LinkAttachment) : AttachmentModel<CollectionLinkAttachmentModel>(collectionAttachment)

class CollectionLinkAttachmentComponent(model: CollectionLinkAttachmentModel) : AttachmentComponent<CollectionLinkAttachmentComponent, CollectionLinkAttachmentModel>(model, 20)
