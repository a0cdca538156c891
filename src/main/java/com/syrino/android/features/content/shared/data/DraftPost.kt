package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.Serializable

/**
 * A post being written, or the edit of [original]: its text, its API type ([postType]) and the
 * spaces it is tagged with, the first being the one that owns it.
 */
abstract class DraftPost<C : PostCard>(val original: C?) : Serializable
{
    var description: String = original?.post?.description.orEmpty()
        set(value)
        {
            field = value
            dirtyFlow?.value = isDirty()
        }

    abstract var postType: String

    /**
     * Checks the @-mentions of [text] before posting; [onValid] gets the text. As for comments
     * (PostDetail.validateDraftMentions), this version flags no mention.
     */
    fun validateMention(handler: Any?, text: String, onValid: MNConsumer<in String>, onError: MNConsumer<in CommandError>) = onValid.accept(text)

    /** Drafts of this version attach no video, so none is still processing. */
    val hasUploadedVideoAsset: Boolean
        get() = false

    val isEditing: Boolean
        get() = original != null

    private val originalTags: List<Tag> = listOfNotNull(original?.owningSpaceTag?.takeIf { it.isNotEmpty() })
    private val tags = ArrayList(originalTags)

    @Transient
    private var dirtyFlow: MutableStateFlow<Boolean>? = null

    open fun isDirty(): Boolean = description.trim() != original?.post?.description.orEmpty().trim()

    /** [isDirty] as it changes. */
    fun isDirtyFlow(): Flow<Boolean> = dirtyFlow ?: MutableStateFlow(isDirty()).also { dirtyFlow = it }

    /** The save runs in the composing screen's scope and ends with it: nothing else is held. */
    fun cancelRequest() = Unit

    val hasOwningSpaceTag: Boolean
        get() = tags.isNotEmpty()

    fun getOwningSpaceTag(): Tag = tags.firstOrNull() ?: Tag.create()

    /** The owning space, or the empty tag that stands for the network's own feed. */
    fun getOwningSpaceTagWithFallback(): Tag = tags.firstOrNull { it.isNotEmpty() } ?: Tag.create()

    fun addTag(tag: Tag)
    {
        tags += tag
    }

    fun getTagsList(): List<Tag> = tags.toList()

    fun restoreOriginalTags()
    {
        tags.clear()
        tags += originalTags
    }
}
