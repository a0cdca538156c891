package com.syrino.android.features.detail.data

import com.syrino.android.features.content.shared.data.Comment

/** A comment as a row of a post's screen; [isReply] rows are indented under their comment. */
class CommentItem(val comment: Comment, val isReply: Boolean)
