package com.syrino.android.features.media.attachments.file

import com.syrino.android.features.media.attachments.AttachmentComponent
import com.syrino.android.features.media.attachments.AttachmentModel

/** A file attached to a post; a tap downloads it (dispatcher case 19). */
class FileAttachmentModel(val fileAttachment: FileAttachment) : AttachmentModel<FileAttachmentModel>(fileAttachment)

class FileAttachmentComponent(model: FileAttachmentModel) : AttachmentComponent<FileAttachmentComponent, FileAttachmentModel>(model, 19, small = true)
