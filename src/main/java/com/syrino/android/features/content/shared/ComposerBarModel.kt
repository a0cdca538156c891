package com.syrino.android.features.content.shared

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a [ComposerBarComponent]: the draft it edits (kept in [DraftRepository] under
 * [draftRepositoryKey], so it outlives the screen), its hint and send label, and what runs on a
 * send, on typing and on the attach buttons.
 */
class ComposerBarModel : BaseComponentModel<ComposerBarModel>()
{
    val analyticsContext = AnalyticsContext()
    var spaceId: Long = 0L
        private set
    var hashtagEntityType: HashtagEntityType? = null
        private set
    var hashtagField: HashtagField? = null
        private set
    var supportsFileAttachments = true
        private set
    var supportsVideoAttachments = true
        private set
    var contrastStyle = ContrastStyle.LIGHT
        private set
    var draftRepositoryKey: String = ""
        private set
    @StringRes
    var commitButtonTextRes: Int = R.string.send
        private set
    var hintText: MNString = MNString.EMPTY
        private set
    var onCommitClick: MNAction? = null
    var onTyping: MNAction? = null
    var onAttachImageClick: MNAction? = null
    var onAttachFileClick: MNAction? = null
    var onAttachGifClick: MNAction? = null
    var onAttachMediaClick: MNAction? = null
    /** A line above the field saying what is written (a reply, an edit), with Cancel. */
    var contextText: MNString = MNString.EMPTY
        private set
    @DrawableRes
    var commitIconRes: Int = 0
        private set
    var onCancel: MNAction? = null
    /** Asked on a touch of the field; true takes the touch (a non-member is asked to join). */
    var onTouch: MNResult<Boolean>? = null
    var assetStatusCallback: MNAction? = null

    /** The draft being written; a new one when none is kept under the key. */
    val draft: BaseDraft
        get() = DraftRepository[draftRepositoryKey] as? BaseDraft ?: DraftChat().also { DraftRepository[draftRepositoryKey] = it }

    fun setSpaceId(id: Long) = apply { spaceId = id }

    fun setHashtagEntityType(type: HashtagEntityType) = apply { hashtagEntityType = type }

    fun setHashtagField(field: HashtagField) = apply { hashtagField = field }

    fun setSupportFileAttachments(supported: Boolean) = apply { supportsFileAttachments = supported }

    fun setSupportVideoAttachments(supported: Boolean) = apply { supportsVideoAttachments = supported }

    fun setContrastStyle(style: ContrastStyle) = apply { contrastStyle = style }

    fun setDraftRepositoryKey(key: String) = apply { draftRepositoryKey = key }.markDirty()

    fun setCommitButtonTextRes(@StringRes res: Int) = apply { commitButtonTextRes = res }.markDirty()

    fun setHintText(text: MNString) = apply { hintText = text }.markDirty()

    fun setOnCommitClickListener(listener: MNAction?) = apply { onCommitClick = listener }

    fun setOnTypingListener(listener: MNAction?) = apply { onTyping = listener }

    fun setOnAttachImageClickListener(listener: MNAction?) = apply { onAttachImageClick = listener }

    fun setOnAttachFileClickListener(listener: MNAction?) = apply { onAttachFileClick = listener }

    fun setOnAttachGifClickListener(listener: MNAction?) = apply { onAttachGifClick = listener }

    fun setOnAttachMediaClickListener(listener: MNAction?) = apply { onAttachMediaClick = listener }

    fun setOnCancelClickListener(listener: MNAction?) = apply { onCancel = listener }

    fun setOnTouch(handler: MNResult<Boolean>?) = apply { onTouch = handler }

    /** A handler that takes every touch it is asked about. */
    fun setOnTouch(handler: (() -> Unit)?) = setOnTouch(handler?.let { MNResult { it(); true } })

    fun setContextText(text: String) = apply { contextText = MNString.fromString(text) }.markDirty()

    fun setContextTextRes(@StringRes res: Int) = apply { contextText = MNString.fromStringRes(res) }.markDirty()

    fun clearContextText() = apply { contextText = MNString.EMPTY }.markDirty()

    fun setHintTextRes(@StringRes res: Int) = setHintText(MNString.fromStringRes(res))

    fun clearHintText() = setHintText(MNString.EMPTY)

    fun setCommitButtonIconRes(@DrawableRes res: Int) = apply { commitIconRes = res }.markDirty()

    fun clearAssetStatusCallback() = apply { assetStatusCallback = null }

    /** Attaches a file that is already online to the draft. */
    fun addExternalFile(file: ExternalFileInfo) = apply { draft.assetUrl = file.url }.markDirty()

    /** Puts [text] in the draft, in place of what was written. */
    fun setEditTextFromString(text: String) = apply { draft.updateContent(text) }.markDirty()
}
